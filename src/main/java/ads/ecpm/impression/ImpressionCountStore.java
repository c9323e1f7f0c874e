/*
 * Holds the persisted state of EcpmImpressionReporter: interstitial and other impression counters
 * and the list start indices for its count and value checks. All are ints that default to 0, kept
 * in the shared AdValueStorage preferences, and each setter writes through a fresh editor with
 * apply(). Tier flags are looked up through AdValueStorage's reported flags.
 */
package ads.ecpm.impression;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import ads.uac3.value.AdValueStorage;

public class ImpressionCountStore {
    public static final ImpressionCountStore instance = new ImpressionCountStore();

    public static final String KEY_IMP_COUNT_INTERSTITIAL = "imp_count_interstitial_v2";
    public static final String KEY_IMP_COUNT_NOT_INTERSTITIAL = "imp_count_not_interstitial_v2";
    public static final String KEY_VALUE_INDEX = "start_calculate_value_index_v2";
    public static final String KEY_IMP_INDEX = "start_calculate_imp_index_v2";

    public static ImpressionCountStore getInstance() {
        return instance;
    }

    public ImpressionCountStore() {
    }

    private SharedPreferences.Editor getEditor() {
        return AdValueStorage.getInstance().edit3();
    }

    private SharedPreferences getPrefs() {
        return AdValueStorage.getInstance().getPrefs();
    }

    public void setImpCountInterstitial(int value) {
        getEditor().putInt(KEY_IMP_COUNT_INTERSTITIAL, value).apply();
    }

    public void setImpCountNotInterstitial(int value) {
        getEditor().putInt(KEY_IMP_COUNT_NOT_INTERSTITIAL, value).apply();
    }

    public void setValueIndex(int value) {
        getEditor().putInt(KEY_VALUE_INDEX, value).apply();
    }

    public void setImpIndex(int value) {
        getEditor().putInt(KEY_IMP_INDEX, value).apply();
    }

    public int getImpCountInterstitial() {
        return getPrefs().getInt(KEY_IMP_COUNT_INTERSTITIAL, 0);
    }

    public int getImpCountNotInterstitial() {
        return getPrefs().getInt(KEY_IMP_COUNT_NOT_INTERSTITIAL, 0);
    }

    public int getValueIndex() {
        return getPrefs().getInt(KEY_VALUE_INDEX, 0);
    }

    public int getImpIndex() {
        return getPrefs().getInt(KEY_IMP_INDEX, 0);
    }

    /**
     * Takes the key unprefixed, so the tier names used by EcpmImpressionReporter are looked up
     * exactly as written.
     */
    public boolean hasKey(@NonNull String key) {
        return AdValueStorage.getInstance().isReported(key);
    }

    private void removeKey(@NonNull String key) {
        AdValueStorage.getInstance().markReported(key);
    }
}
