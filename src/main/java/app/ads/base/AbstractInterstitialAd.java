/*
 * Base for interstitials: it creates a tracker for each ad, holds the shared loadHandled flag, and
 * fixes the show flow so subclasses only supply showInternal.
 */
package app.ads.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.stats.AdTrackRecorder;

public abstract class AbstractInterstitialAd extends AbstractAdBase {

    @NonNull
    public AdTrackRecorder tracker;

    // 加载结果（成功或失败）是否已回调过
    public volatile boolean loadHandled;

    public AbstractInterstitialAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        tracker = new AdTrackRecorder(AbstractAd.getAppContext(), this);
    }

    @Override
    public final void onActivityAttached(@NonNull Activity activity) {
        // 开始展示
        interactionListener.onAdStarted();
        // onAdStarted fires on every attach; if isReady is false, showInternal is skipped and the
        // listener gets onAdFailed with a "not Loaded" error.
        if (isReady()) {
            showInternal(activity);
        } else {
            interactionListener.onAdFailed(this,AdError2.ofAd(this,"not Loaded"));
        }
    }

    /**
     * 展示
     *
     * @param activity Activity
     */
    public abstract void showInternal(@NonNull Activity activity);
}
