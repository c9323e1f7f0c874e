/*
 * Adapts an AppLovin incentivized interstitial to the AbstractShowAd contract by forwarding
 * AppLovin callbacks to the inherited loadListener and interactionListener. The interstitial is
 * created from the application context in the constructor. onShow hands it the playback, display
 * and click listeners defined here. loadListener2 forwards load outcomes, with the shared loaded
 * flag keeping only the first. Readiness comes from PinkiePie.DianePieNull(), and releasing only
 * notifies listeners.
 */
package app.ads.rewarded.incentive;

import android.app.Activity;
import android.content.Context;

import com.PinkiePie;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.adloader.AbstractShowAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncentivizedAdapter extends AbstractShowAd {

    public AppLovinIncentivizedInterstitial incentivizedAd;

    public IncentivizedAdapter(
            @NotNull Context context,
            @NotNull AdController ownerController) {
        super(context, ownerController);
        this.incentivizedAd = AppLovinIncentivizedInterstitial.create(AbstractAd.getAppContext());
        onPrepare();
    }

    /**
     * Checking loaded and then setting it makes the first of adReceived or failedToReceiveAd win;
     * any later load callback is ignored.
     */
    public final AppLovinAdLoadListener loadListener2 = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(@Nullable AppLovinAd appLovinAd) {
            if (loaded) {
                return;
            }
            loaded = true;
            loadListener.onAdTapped(IncentivizedAdapter.this);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            if (loaded) {
                return;
            }
            loaded = true;
            // The numeric AppLovin error code is passed both as the code and, as text, as the
            // message.
            loadListener.onAdErrorOccurred(IncentivizedAdapter.this, AdError2.create(IncentivizedAdapter.this, errorCode, String.valueOf(errorCode)));
        }
    };

    public final AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
        @Override
        public void videoPlaybackBegan(@Nullable AppLovinAd appLovinAd) {
            // Playback start is reported to interactionListener as onAdClosed; playback end is not
            // forwarded.
            interactionListener.onAdClosed(IncentivizedAdapter.this);
        }

        @Override
        public void videoPlaybackEnded(@Nullable AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

        }
    };
    public final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public void adDisplayed(@Nullable AppLovinAd appLovinAd) {

        }

        @Override
        public void adHidden(@Nullable AppLovinAd appLovinAd) {
            // Hiding the ad fires two callbacks in this order: onAdShown, then onAdLoaded.
            interactionListener.onAdShown(IncentivizedAdapter.this);
            interactionListener.onAdLoaded(IncentivizedAdapter.this);
        }
    };
    public final AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd appLovinAd) {
            interactionListener.onAdClicked(IncentivizedAdapter.this);
        }
    };

    @Override
    public boolean isReady() {
        return PinkiePie.DianePieNull();
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onShow(@NotNull Activity activity) {
        // Shows with the application context; the activity argument is not used here.
        incentivizedAd.show(AbstractAd.getAppContext(), null, playbackListener, displayListener, clickListener);
    }

}
