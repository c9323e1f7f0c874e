/*
 * Holds only a constant log tag for app-open ad logging.
 */
package app.ads.admob.appopen;

public final class AppOpenAdConfig {
    public static final String TAG = "AdMobOpenAd";
}
