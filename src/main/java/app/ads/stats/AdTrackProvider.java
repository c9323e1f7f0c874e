/*
 * Gives access to an AdTrackRecorder; the result may be null.
 */
package app.ads.stats;

import org.jetbrains.annotations.Nullable;

public interface AdTrackProvider {
    @Nullable
    AdTrackRecorder getRecorder();
}
