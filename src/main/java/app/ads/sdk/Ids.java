package app.ads.sdk;

import android.view.View;

/**
 * View ids that the ad SDK gives its own views at run time.
 */
public final class Ids {
    /**
     * Id of the FrameLayout that wraps an ad's view (AdViewWrapper); renderers look for it to
     * unwrap the ad view.
     */
    public static final int wrapperId = View.generateViewId();

    private Ids() {
    }
}
