/*
 * Holds the log tag, the preferences file name, and three state codes (idle, active, paused) for
 * tracking impression duration.
 */
package ads.analytics;

public final class ImpressionTrackerConstants {
    public static final String TAG = "AdImpressionTracker";
    public static final String PREFS_NAME = "_lib_ad_impression_duration_tracker"; 
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_PAUSED = 2;
}
