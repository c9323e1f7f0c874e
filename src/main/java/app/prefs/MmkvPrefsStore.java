package app.prefs;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * Every method forwards to mmkv with its arguments and result unchanged. Defaults, missing-key
 * results and write behaviour are therefore whatever those calls give. Parameter names vary
 * between name and key, but all address one key space.
 */
public class MmkvPrefsStore implements PrefsStore {
	/**
	 * Public, so callers can reach this instance directly and skip the wrapper.
	 */
	public final MMKV mmkv;

	/**
	 * Each construction calls MMKV.X with the name. PrefsProvider reuses instances only for "app"
	 * and "explorer".
	 */
	public MmkvPrefsStore(String name) {
		mmkv = MMKV.X(name);
	}

	@Override
	public void putParcelable(String key, Parcelable parcelable) {
		mmkv.E(key, parcelable);
	}

	@Override
	public long getLong2(String key) {
		return mmkv.o(key);
	}

	@Override
	public <T extends Parcelable> T getParcelable(String key, Class<T> c) {
		return mmkv.q(key, c);
	}

	@Override
	public double getDouble(String key, double defaultValue) {
		return mmkv.j(key, defaultValue);
	}

	@Override
	public byte[] getBytes(String key) {
		return mmkv.g(key);
	}

	@Override
	public int getInt2(String key) {
		return mmkv.m(key);
	}

	@Override
	public void putDouble(String key, double value) {
		mmkv.A(key, value);
	}

	@Override
	public boolean getBoolean(String key) {
		return mmkv.e(key);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return mmkv.f(key, defaultValue);
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return mmkv.l(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return mmkv.n(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return mmkv.p(key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return mmkv.t(key, defaultValue);
	}

	@Override
	public String getString(String key) {
		return mmkv.s(key);
	}

	@Override
	public Set<String> getStringSet(String key, Set<String> value) {
		return mmkv.v(key, value);
	}

	@Override
	public double getDouble(String key) {
		return mmkv.i(key);
	}

	@Override
	public Set<String> getStringSet2(String key) {
		return mmkv.u(key);
	}

	@Override
	public void putBytes(String key, byte[] bytes) {
		mmkv.I(key, bytes);
	}

	@Override
	public <T extends Parcelable> T getParcelableOrDefault(String key, Class<T> c, T defaultValue) {
		return mmkv.r(key, c, defaultValue);
	}

	@Override
	public float getFloat2(String key) {
		return mmkv.k(key);
	}

	@Override
	public void put(String name, float value) {
		mmkv.B(name, value);
	}

	@Override
	public void put(String name, int value) {
		mmkv.C(name, value);
	}

	@Override
	public void put(String name, long value) {
		mmkv.D(name, value);
	}

	@Override
	public void put(String name, String value) {
		mmkv.F(name, value);
	}

	@Override
	public void put(String name, Set<String> value) {
		mmkv.G(name, value);
	}

	@Override
	public void put(String name, boolean value) {
		mmkv.H(name, value);
	}

	@Override
	public void remove(String name) {
		mmkv.f0(name);
	}

}
