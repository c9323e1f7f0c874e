/*
 * Implements PrefsStore on one MMKV instance opened by name. Every method forwards to the matching
 * MMKV encode or decode call, so MMKV decides storage format and defaults. The put overloads are
 * chosen by the value's static type, so the getter used to read a key must match the type written.
 * Getters without a default argument, such as getInt2 and getLong2, return MMKV's own default for
 * a missing key.
 */
package app.prefs;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

public class MmkvPrefsStore implements PrefsStore {
	/**
	 * Public and final, so callers can reach MMKV directly for calls the interface lacks.
	 */
	public final MMKV mmkv;

	/**
	 * Each construction calls MMKV.mmkvWithID with the name. PrefsProvider reuses instances only for "app"
	 * and "explorer".
	 */
	public MmkvPrefsStore(String name) {
		mmkv = MMKV.mmkvWithID(name);
	}

	@Override
	public void putParcelable(String key, Parcelable parcelable) {
		mmkv.encode(key, parcelable);
	}

	@Override
	public long getLong2(String key) {
		return mmkv.decodeLong(key);
	}

	@Override
	public <T extends Parcelable> T getParcelable(String key, Class<T> c) {
		return mmkv.decodeParcelable(key, c);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return mmkv.decodeDouble(key, defaultValue);
	}

	@Override
	public byte[] getBytes(String key) {
		return mmkv.decodeBytes(key);
	}

	@Override
	public int getInt2(String key) {
		return mmkv.decodeInt(key);
	}

	@Override
	public void putDouble(String key, double value) {
		mmkv.encode(key, value);
	}

	@Override
	public boolean getBoolean(String key) {
		return mmkv.decodeBool(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return mmkv.decodeBool(key, defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return mmkv.decodeFloat(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return mmkv.decodeInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return mmkv.decodeLong(key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return mmkv.decodeString(key, defaultValue);
	}

	@Override
	public String getString(String key) {
		return mmkv.decodeString(key);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> value) {
		// The second argument is the fallback returned for a missing key, not a value to store.
		return mmkv.decodeStringSet(key, value);
	}

	@Override
	public double getDouble(String key) {
		return mmkv.decodeDouble(key);
	}

	@Override
	public Set<String> getStringSet2(String key) {
		return mmkv.decodeStringSet(key);
	}

	@Override
	public void putBytes(String key, byte[] bytes) {
		mmkv.encode(key, bytes);
	}

	@Override
	public <T extends Parcelable> T getParcelableOrDefault(String key, Class<T> c, T defaultValue) {
		// defaultValue is returned when the key holds nothing decodable as class c.
		return mmkv.decodeParcelable(key, c, defaultValue);
	}

	@Override
	public float getFloat2(String key) {
		return mmkv.decodeFloat(key);
	}

	@Override
	public void put(String name, float value) {
		mmkv.encode(name, value);
	}

	@Override
	public void put(String name, int value) {
		mmkv.encode(name, value);
	}

	@Override
	public void put(String name, long value) {
		mmkv.encode(name, value);
	}

	@Override
	public void put(String name, String value) {
		mmkv.encode(name, value);
	}

	@Override
	public void put(String name, Set<String> value) {
		mmkv.encode(name, value);
	}

	@Override
	public void put(String name, boolean value) {
		mmkv.encode(name, value);
	}

	@Override
	public void remove(String name) {
		// After removal, getters return their supplied default or MMKV's own default.
		mmkv.removeValueForKey(name);
	}

}
