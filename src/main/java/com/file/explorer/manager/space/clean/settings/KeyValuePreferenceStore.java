/*
 * Maps the PreferenceDataStore interface onto the "app" PrefsStore, so a settings screen using it
 * reads and writes the same key-value store that the other fragments here open through
 * PrefsProvider.getStore("app"). Each getter passes the key and default straight through, and each
 * put overload forwards to the matching PrefsStore.put.
 */
package com.file.explorer.manager.space.clean.settings;

import androidx.annotation.Nullable;
import androidx.arch.ui.settings.PreferenceDataStore;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;

import java.util.Set;

public final class KeyValuePreferenceStore implements PreferenceDataStore {

    /**
     * Fetched once per instance when it is constructed; keys such as notify_charging or
     * select_language are shared with every other reader of the "app" store.
     */
    public final PrefsStore preferences = PrefsProvider.getStore("app");

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return preferences.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }

    @Override
    public void put(String key, float value) {
        preferences.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        preferences.put(key, value);
    }

    @Override
    public void put(String key, long value) {
        preferences.put(key, value);
    }

    @Override
    public void put(String key, @Nullable String value) {
        preferences.put(key, value);
    }

    @Override
    public void put(String key, @Nullable Set<String> values) {
        preferences.put(key, values);
    }

    @Override
    public void put(String key, boolean value) {
        preferences.put(key, value);
    }
}
