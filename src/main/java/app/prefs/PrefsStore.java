/*
 * Defines the typed key-value API that preferences go through, plus the shared cache that
 * PrefsProvider fills.
 */
package app.prefs;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * provider the prefs store interface
 */
public interface PrefsStore {
	/**
	 * Interface fields are implicitly public static final, so this is one process-wide HashMap. It
	 * has no locking of its own, so every access must hold its monitor as PrefsProvider does.
	 */
	Map<String, PrefsStore> storeCache = new HashMap<>();

	void putParcelable(String key, Parcelable parcelable);

	void put(String name, float value);

	void put(String name, int value);

	void put(String name, long value);

	void put(String name, String value);

	void put(String name, Set<String> value);

	void put(String name, boolean value);

	void remove(String name);

	long getLong(String key, long defaultValue);

	/**
	 * Getters suffixed 2 take no default; what a missing key returns is up to the implementation.
	 */
	long getLong2(String key);

	String getString(String key, String defaultValue);

	String getString(String key);

	/**
	 * value is the fallback returned when the key is absent.
	 */
	Set<String> getStringSet(String key, Set<String> value);

	Set<String> getStringSet2(String key);

	<T extends Parcelable> T getParcelable(String key, Class<T> c);

	double getDouble(String key, double defaultValue);

	double getDouble(String key);

	void putDouble(String key, double value);

	byte[] getBytes(String key);

	void putBytes(String key, byte[] bytes);

	<T extends Parcelable> T getParcelableOrDefault(String key, Class<T> c, T defaultValue);

	float getFloat(String key, float defaultValue);

	float getFloat2(String key);

	int getInt(String key, int defaultValue);

	int getInt2(String key);

	boolean getBoolean(String key);

	boolean getBoolean(String key, boolean defaultValue);
}
