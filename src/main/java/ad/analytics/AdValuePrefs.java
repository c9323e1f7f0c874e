/*
 * Keeps two running ad-value totals in micros and a set of one-time boolean flags in one private
 * SharedPreferences file. The file is reached through the global context that the singleton
 * captures when it is built. Reads default to 0 and false, and writes use apply(), so they are
 * queued and not committed before the call returns.
 */
package ad.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.amber.lib.config.GlobalConfig;

/**
 * 广告价值数据持久化存储
 **/
public class AdValuePrefs {
    public static final AdValuePrefs INSTANCE = new AdValuePrefs();
    /**
     * Captured once in the constructor; every read and write looks up the preferences file through
     * it.
     */
    public Context context;

    // 存储键定义 
    public static final String SP_NAME = "_lib_ad_sp_admob";
    public static final String KEY_AC25_VALUE = "ad_value_micros_ac_25";
    public static final String KEY_AC30_VALUE = "ad_value_micros_ac_30";

    public AdValuePrefs() {
        context = GlobalConfig.getInstance().getGlobalContext();
    }

    public static AdValuePrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences.Editor getEditor() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public long getAc25Value() {
        return getPrefs().getLong(KEY_AC25_VALUE, 0);
    }

    public long getAc30Value() {
        return getPrefs().getLong(KEY_AC30_VALUE, 0);
    }

    public boolean hasFlag(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void saveAc25Value(long value) {
        getEditor().putLong(KEY_AC25_VALUE, value).apply();
    }

    public void saveAc30Value(long value) {
        getEditor().putLong(KEY_AC30_VALUE, value).apply();
    }

    /**
     * Flags are only ever set to true and nothing in this class clears them, so a key stays marked
     * once it is marked.
     */
    public void markFlag(String key) {
        getEditor().putBoolean(key, true).apply();
    }
}
