package app.ads.stats;

import p.d.a.e_2;

/**
 * Lets an object expose the recorder that holds its tracking state.
 */
public interface AdTrackProvider {
    @e_2
    AdTrackRecorder getRecorder();
}
