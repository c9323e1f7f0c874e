/*
 * Persists, per event name, where in the impression list the next value sum should start, and
 * whether a one-time event has been sent. Every key gets KEY_PREFIX, and all reads and writes go
 * through the shared AdValueStorage preferences, so an unset index reads as 0.
 */
package ads.ecpm.event;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import ads.uac3.value.AdValueStorage;

/**
 * 各eventName的index
 */
public class AeoValueIndexStore {
    public static final String KEY_PREFIX = "start_calculate_value_index_v3_aeo_";
    public static final AeoValueIndexStore instance = new AeoValueIndexStore();

    public static AeoValueIndexStore getInstance() {
        return instance;
    }

    public AeoValueIndexStore() {
    }

    private SharedPreferences.Editor getEditor() {
        return AdValueStorage.getInstance().edit3();
    }

    private SharedPreferences getPrefs() {
        return AdValueStorage.getInstance().getPrefs();
    }

    public int getValueIndex(String key) {
        return getPrefs().getInt(KEY_PREFIX + key, 0);
    }

    /**
     * Checks the reported flag for the prefixed name, which is the flag removeKey sets; it does
     * not look for a stored index.
     */
    public boolean hasKey(@NonNull String key) {
        return AdValueStorage.getInstance().isReported(KEY_PREFIX + key);
    }

    public void removeKey(@NonNull String key) {
        AdValueStorage.getInstance().markReported(KEY_PREFIX + key);
    }

    public void setValueIndex(String key, int value) {
        getEditor().putInt(KEY_PREFIX + key, value).apply();
    }
}
