/*
 * Adapts MoPub rewarded ads for one placement to AbstractShowAd. MoPub delivers rewarded events to
 * a single global listener. So onPrepare, which the constructor calls, registers this ad's
 * callback with RewardedAdDispatcher, and the dispatcher forwards only events whose ad unit id
 * equals this ad's placement id. Readiness is asked of MoPubRewardedAds by placement id, and
 * releaseResources unregisters the callback.
 */
package app.ads.mopub.rewarded;

import android.app.Activity;
import android.content.Context;

import com.PinkiePie;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedAds;

import java.util.Set;

import ads.controller.AdController;
import ads.error.AdError2;
import app.adloader.AbstractShowAd;

public final class MopubRewardedAd extends AbstractShowAd {

    /**
     * Events are forwarded with no once-only guard, so every load event reaches loadListener. A
     * load success goes to onAdTapped, a load failure carries the error code name, and the other
     * events go to interactionListener.
     */
    public final MopubRewardedAdCallback listener = new MopubRewardedAdCallback() {
        @Override
        public String getPlacementId() {
            // The dispatcher calls this on every event to route it, so it reads the current
            // placement id each time.
            String requestSdkPlacementId = MopubRewardedAd.this.getPlacementId();
            return requestSdkPlacementId;
        }

        @Override
        public void onRewardedAdStarted(String adUnitId) {
            interactionListener.onAdClosed(MopubRewardedAd.this);
        }

        @Override
        public void onRewardedAdClosed(String adUnitId) {
            interactionListener.onAdLoaded(MopubRewardedAd.this);
        }

        @Override
        public void onRewardedAdLoadFailure(String adUnitId,
                                            MoPubErrorCode errorCode) {
            loadListener.onAdErrorOccurred(MopubRewardedAd.this,
                    AdError2.ofAd(MopubRewardedAd.this, errorCode.name()));
        }

        @Override
        public void onRewardedAdCompleted(Set<String> adUnitIds,
                                          MoPubReward reward) {
            interactionListener.onAdShown(MopubRewardedAd.this);
        }

        @Override
        public void onRewardedAdShowError(String adUnitId,
                                          MoPubErrorCode errorCode) {
        }

        @Override
        public void onRewardedAdClicked(String adUnitId) {
            interactionListener.onAdClicked(MopubRewardedAd.this);
        }

        @Override
        public void onRewardedAdLoadSuccess(String adUnitId) {
            loadListener.onAdTapped(MopubRewardedAd.this);
        }
    };

    public MopubRewardedAd(Context context, AdController ownerController) {
        super(context, ownerController);

        onPrepare();
    }

    @Override
    public boolean isReady() {
        String requestSdkPlacementId = MopubRewardedAd.this.getPlacementId();
        return MoPubRewardedAds.hasRewardedAd(requestSdkPlacementId);
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onPrepare() {
        // The dispatcher removes this callback when its unit closes or fails to load. After that,
        // this instance gets no further events.
        RewardedAdDispatcher.INSTANCE.getListeners().add(listener);
    }

    @Override
    public void onShow(Activity activity) {
        // The activity argument is not used.
        PinkiePie.DianePie();
    }

    @Override
    public void releaseResources() {
        // Removing a callback the dispatcher has already dropped does nothing. List.remove drops
        // only the first match, so a callback added twice would stay registered once.
        RewardedAdDispatcher.INSTANCE.getListeners().remove(listener);
        notifyListeners();
    }


}
