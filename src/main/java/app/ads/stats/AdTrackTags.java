/*
 * Log tag that AdTrackRecorder uses when it echoes each event.
 */
package app.ads.stats;

public final class AdTrackTags {
    public static final String TAG = "AdTrackListenerImpl";
}
