/*
 * Stores ad-value totals and one-shot boolean flags in one private shared-preferences file that is
 * reached through a single instance. That instance is created when the class loads and takes its
 * context from GlobalConfig, so the global context must be set before first use. Totals are stored
 * as text with String.valueOf and parsed back with Double.parseDouble. A missing total reads as
 * 0.0. Every write goes through apply().
 */
package ads.ecpm;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

public class EcpmPreferences {
    public static final String PREFS_NAME = "_lib_ad_sp_ecpm_value";

    // Ad Value 总价值
    public static final String KEY_AC25_VALUE = "ad_value_micros_ac_25";

    public static final String KEY_AC30_VALUE = "ad_value_micros_ac_30";

    // instance
    public static final EcpmPreferences INSTANCE = new EcpmPreferences();

    public static EcpmPreferences getInstance() {
        return INSTANCE;
    }

    /**
     * The context is captured once in the constructor and reused by every read and write.
     */
    public Context context;

    public EcpmPreferences() {
        this.context = GlobalConfig.getInstance().getGlobalContext();
    }

    // ------ Utils -------
    private SharedPreferences.Editor getEditor() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(@NonNull String key) {
        // A missing key returns the text "[]", not null.
        return getPrefs().getString(key, "[]");
    }

    // ------ Ad Value -------

    public double getAc25Value() {
        return Double.parseDouble(getPrefs().getString(KEY_AC25_VALUE, "0"));
    }

    public double getAc30Value() {
        return Double.parseDouble(getPrefs().getString(KEY_AC30_VALUE, "0"));
    }

    public boolean isFlagSet(String flag) {
        return getPrefs().getBoolean(flag, false);
    }

    public void setAc25Value(double value) {
        getEditor().putString(KEY_AC25_VALUE, String.valueOf(value)).apply();
    }

    public void setAc30Value(double value) {
        getEditor().putString(KEY_AC30_VALUE, String.valueOf(value)).apply();
    }

    /**
     * Flags are only ever set to true here; nothing in this class clears them.
     */
    public void setFlag(String flag) {
        getEditor().putBoolean(flag, true).apply();
    }
}
