/*
 * Preference file and keys for AdCountTracker: the day keys hold "millis,count" strings and the
 * lifetime keys hold longs.
 */
package app.ads.stats;

public final class AdTrackPrefKeys {
    public static final String PREFS_NAME = "preference_lib_ad_track";
    public static final String KEY_CLICK_DAY = "ad_click_count_current_day";
    public static final String KEY_CLICK_LIFE = "ad_click_count_4_in_life";
    public static final String KEY_IMPRESSION_DAY = "ad_impression_count_current_day";
    public static final String KEY_IMPRESSION_LIFE = "ad_impression_count_4_in_life";
}
