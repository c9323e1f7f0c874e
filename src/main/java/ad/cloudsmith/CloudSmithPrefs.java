/*
 * Stores, per cacheKey, the last filled unit id and the chain level in one private
 * SharedPreferences file, each under a key prefix followed by the cache key. Reads fall back to an
 * empty string and to CloudSmithConstants.NO_LEVEL when nothing is stored.
 */
package ad.cloudsmith;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

/**
 * <pre>
 *     desc   : 管理广告层级变动的存储
 * </pre>
 */
public class CloudSmithPrefs {

    public static final String PREFS_NAME = "lib_ad_cloud_smith_v2";
    public static final String LAST_FILL_KEY_PREFIX = "cs_last_fill_unit_id_";
    public static final String LEVEL_KEY_PREFIX = "cs_level_";

    public static String getLastFillUnitId(@NonNull String cacheKey) {
        return prefs().getString(LAST_FILL_KEY_PREFIX + cacheKey, "");
    }

    public static int getLevel(@NonNull String cacheKey) {
        return prefs().getInt(LEVEL_KEY_PREFIX + cacheKey, CloudSmithConstants.NO_LEVEL);
    }

    /**
     * Each put uses its own editor and apply(), which writes asynchronously, so a level and a last
     * fill id are not committed together.
     */
    public static void putLastFillUnitId(@NonNull String cacheKey, @NonNull String unitId) {
        edit2().putString(LAST_FILL_KEY_PREFIX + cacheKey, unitId).apply();
    }

    public static void putLevel(@NonNull String cacheKey, int level) {
        edit2().putInt(LEVEL_KEY_PREFIX + cacheKey, level).apply();
    }

    public static SharedPreferences.Editor edit2() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
    }

    public static SharedPreferences prefs() {
        return GlobalConfig.getInstance().getGlobalContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
