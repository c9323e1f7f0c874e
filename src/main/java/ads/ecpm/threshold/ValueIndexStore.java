/*
 * Stores one list start index per threshold key for ValueThresholdTracker, under KEY_PREFIX plus
 * the key in the shared AdValueStorage preferences. An unset key reads as 0, so the first check
 * sums from the start of the list.
 */
package ads.ecpm.threshold;

import android.content.SharedPreferences;

import ads.uac3.value.AdValueStorage;

/**
 * 各档位的起始计算index
 */
public class ValueIndexStore {
    public static final String KEY_PREFIX = "start_calculate_value_index_v3_";
    public static final ValueIndexStore instance = new ValueIndexStore();

    public static ValueIndexStore getInstance() {
        return instance;
    }

    public ValueIndexStore() {
    }

    private SharedPreferences.Editor getEditor() {
        return AdValueStorage.getInstance().edit3();
    }

    private SharedPreferences getPrefs() {
        return AdValueStorage.getInstance().getPrefs();
    }

    public void setValueIndex(String key, int value) {
        getEditor().putInt(KEY_PREFIX + key, value).apply();
    }

    public int getValueIndex(String key) {
        return getPrefs().getInt(KEY_PREFIX + key, 0);
    }

}
