/*
 * Abstract rewarded ad base that shows its ad only if it is ready when an activity is attached.
 * Otherwise it reports a failure to the interaction listener. Subclasses supply doShow, and the
 * volatile loaded flag holds load state behind a getter and setter.
 */
package ads.reward.base;

import android.app.Activity;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

import ads.controller.AdController;
import ads.error.AdError2;
import ads.base.owned.OwnedAdBase;

public abstract class RewardAdBase extends OwnedAdBase {
    /**
     * Volatile, so a write made on one thread is visible to reads on another.
     */
    public volatile boolean loaded;

    public abstract void doShow(@NotNull Activity reqActivity);

    public RewardAdBase(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void onActivityAttached(@NotNull Activity activity) {
        // isReady is checked at attach time, so readiness can change between loading and showing.
        if (isReady()) {
            doShow(activity);
        } else {
            // Instead of showing, an unready ad reports a "not Loaded" error as a failure.
            this.interactionListener.onAdFailed(this, AdError2.ofAd(this, "not Loaded"));
        }
    }
}
