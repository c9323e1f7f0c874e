package app.scan.cloud.model;

import android.content.Context;
import android.content.SharedPreferences;

import lorlebex.cloudscan.LorlebexConstants;

/**
 * The cloud-scan SDK's settings, kept in its own shared preferences. Among them host_url, the
 * server the scans are sent to.
 */
public final class Prefs {

    private Prefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(LorlebexConstants.sharedPrefName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Stored by name under client_region; null removes it.
     */
    public static void setRegion(Context context, Region region) {
        if (region == null) {
            prefs(context).edit().remove(LorlebexConstants.clientRegionKey).apply();
        } else {
            putString(context, LorlebexConstants.clientRegionKey, region.name());
        }
    }
}
