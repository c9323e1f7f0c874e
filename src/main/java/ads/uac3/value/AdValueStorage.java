/*
 * Persists one-shot boolean flags in a private SharedPreferences file through a shared singleton;
 * a key reads false until markReported sets it, and after that it stays true.
 */
package ads.uac3.value;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

public class AdValueStorage {

    public static final String PREFS_NAME = "_lib_ad_sp_ad_value_v3";

    public static final AdValueStorage INSTANCE = new AdValueStorage();
    public Context context;

    public AdValueStorage() {
        context = GlobalConfig.getInstance().getGlobalContext();
    }

    public static AdValueStorage getInstance() {
        return INSTANCE;
    }

    public SharedPreferences.Editor edit3() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never written counts as not reported.
     */
    public boolean isReported(@NonNull String key) {
        return getPrefs().getBoolean(key, false);
    }

    public void markReported(@NonNull String key) {
        // apply writes to disk in the background, but the in-memory value is visible to isReported
        // at once.
        edit3().putBoolean(key, true).apply();
    }
}
