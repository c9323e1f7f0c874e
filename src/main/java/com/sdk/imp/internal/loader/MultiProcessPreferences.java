package com.sdk.imp.internal.loader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's key-value store. It is read from more than one process, so every read goes to the
 * file again (MODE_MULTI_PROCESS) instead of a process-local cache.
 */
public class MultiProcessPreferences {
    public static final String PREFS_NAME = "ad_sdk_multi_process_prefs";

    private static MultiProcessPreferences instance;

    private final Context context;

    private MultiProcessPreferences(Context context) {
        this.context = context;
    }

    public static synchronized MultiProcessPreferences getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new MultiProcessPreferences(app != null ? app : context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
