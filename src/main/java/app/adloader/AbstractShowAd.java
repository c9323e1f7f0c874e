/*
 * Base for showable ad views that creates an AdTrackRecorder bound to the app context and this
 * view, and routes activity attachment either to the subclass's onShow or to a load failure.
 */
package app.adloader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.stats.AdTrackRecorder;
import app.ads.controller.BaseAdView2;

public abstract class AbstractShowAd extends BaseAdView2 {
    @NonNull
    public AdTrackRecorder eventTracker;
    public volatile boolean loaded;

    public AbstractShowAd(@NonNull Context context, @NonNull AdController ownerController) {
        super(context, ownerController);
        this.eventTracker = new AdTrackRecorder(getAppContext(), this);
    }

    public abstract void onShow(@NonNull Activity activity);

    /**
     * Final, so subclasses cannot skip the isReady check: a ready ad gets onShow with the attached
     * activity, otherwise the interaction listener receives onAdFailed with a "not Loaded"
     * AdError2.
     */
    @Override
    public final void onActivityAttached(@NonNull Activity activity) {
        if (isReady()) {
            onShow(activity);
        } else {
            interactionListener.onAdFailed(this, AdError2.ofAd(this, "not Loaded"));
        }
    }
}
