/*
 * Adapts an AppLovin MAX rewarded ad to the AbstractShowAd contract. The constructor fetches the
 * MaxRewardedAd for this adapter's placement id and activity. It builds one listener that maps MAX
 * events to the inherited loadListener and interactionListener, then calls onPrepare to register
 * it, so the listener field must be assigned before that call. The shared loaded flag keeps only
 * the first load outcome, while display-time events are forwarded every time. Readiness comes from
 * the MAX ad, and releaseResources destroys it before notifying listeners.
 */
package app.ads.rewarded.max;

import android.app.Activity;

import com.PinkiePie;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import ads.controller.AdController;
import ads.error.AdError2;
import app.adloader.AbstractShowAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MaxRewardedAdapter extends AbstractShowAd {

    public MaxRewardedAd rewardedAd;
    public final MaxRewardedAdListener listener;

    public MaxRewardedAdapter(
            @NotNull Activity activity,
            @NotNull AdController ownerController) {
        super(activity, ownerController);
        rewardedAd = MaxRewardedAd.getInstance(getPlacementId(), activity);
        listener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(@Nullable MaxAd maxAd) {
                // Video start is forwarded as onAdClosed and the reward as onAdShown; video
                // completion and onAdDisplayed are not forwarded.
                interactionListener.onAdClosed(MaxRewardedAdapter.this);
            }

            @Override
            public void onRewardedVideoCompleted(@Nullable MaxAd maxAd) {

            }

            @Override
            public void onUserRewarded(@Nullable MaxAd maxAd, @Nullable MaxReward maxReward) {
                interactionListener.onAdShown(MaxRewardedAdapter.this);
            }

            @Override
            public void onAdLoaded(@Nullable MaxAd maxAd) {
                // Only the first load outcome, success here or onAdLoadFailed below, reaches
                // loadListener.
                if (loaded) {
                    return;
                }
                loaded = true;
                loadListener.onAdTapped(MaxRewardedAdapter.this);
            }

            @Override
            public void onAdDisplayed(@Nullable MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(@Nullable MaxAd maxAd) {
                // Hiding the ad is reported to interactionListener as onAdLoaded.
                interactionListener.onAdLoaded(MaxRewardedAdapter.this);
            }

            @Override
            public void onAdClicked(@Nullable MaxAd maxAd) {
                interactionListener.onAdClicked(MaxRewardedAdapter.this);
            }

            @Override
            public void onAdLoadFailed(@Nullable String s, @NotNull MaxError maxError) {
                if (loaded) {
                    return;
                }
                loaded = true;
                // The MAX error's code and message are copied into an AdError2 attributed to this
                // adapter.
                loadListener.onAdErrorOccurred(MaxRewardedAdapter.this, AdError2.create(MaxRewardedAdapter.this, maxError.getCode(), maxError.getMessage()));
            }

            @Override
            public void onAdDisplayFailed(@Nullable MaxAd maxAd, @NotNull MaxError maxError) {
                // Display failures skip the loaded flag and go to interactionListener, so they are
                // reported each time they occur.
                interactionListener.onAdFailed(MaxRewardedAdapter.this, AdError2.create(MaxRewardedAdapter.this, maxError.getCode(), maxError.getMessage()));
            }
        };
        onPrepare();
    }

    @Override
    public boolean isReady() {
        return rewardedAd.isReady();
    }

    @Override
    public void releaseResources() {
        // The MAX ad is destroyed before listeners are notified.
        rewardedAd.destroy();
        notifyListeners();
    }

    @Override
    public void onPrepare() {
        rewardedAd.setListener(listener);
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onShow(@NotNull Activity activity) {
        MaxRewardedAd ad = rewardedAd;
        getPlacementId();
        PinkiePie.DianePie();
    }
}
