/*
 * Wraps a Facebook Audience Network rewarded video ad. The constructor creates the SDK ad with a
 * placement id from PlacementIdResolver and attaches one listener. That listener forwards SDK
 * events to the inherited load listener, interaction listener and event tracker, using the
 * inherited loaded flag so only one load outcome is reported. loadWithBid goes through
 * loadInternal, which sets the bid, notifies the load listener and marks the request as started on
 * the tracker. Readiness comes from the SDK's loaded and not-invalidated state, and
 * releaseResources destroys the SDK ad.
 */
package ads.facebook.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.PinkiePie;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.adloader.AbstractShowAd;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.ecpm.EcpmReporter;
import ads.placement.PlacementIdResolver;
import ad.common.AdLogger;
import app.ads.stats.AdTrackProvider;
import app.ads.stats.AdTrackRecorder;

public final class FacebookRewardVideoAd extends AbstractShowAd implements AdTrackProvider {
    public final RewardedVideoAd rewardedVideoAd;
    public final RewardedVideoAd.RewardedVideoAdLoadConfigBuilder loadConfigBuilder;

    public FacebookRewardVideoAd(@NotNull Context context, @NotNull AdController ownerController, @Nullable String placementId) {
        super(context, ownerController);
        // placementId acts as the bidding id, so when it is not empty it takes the place of the
        // inherited SDK and test placement ids.
        this.rewardedVideoAd = new RewardedVideoAd(AbstractAd.getAppContext(), PlacementIdResolver.resolvePlacementId(super.sdkPlacementId, placementId, super.sdkTestPlacementId));
        RewardedVideoAd.RewardedVideoAdLoadConfigBuilder buildLoadAdConfig = this.rewardedVideoAd.buildLoadAdConfig();
        this.loadConfigBuilder = buildLoadAdConfig;
        // This logs the inherited SDK placement id, which can differ from the id resolved above
        // when a bidding id was passed.
        AdLogger.debug("FBRewardVideoAd initAd placementId = " + super.sdkPlacementId);
        this.loadConfigBuilder.withAdListener(new RewardedVideoAdListener() {
            @Override
            public void onAdClicked(@Nullable com.facebook.ads.Ad ad) {
                // Clicks go to both the interaction listener and the tracker.
                interactionListener.onAdClicked(FacebookRewardVideoAd.this);
                eventTracker.onAdClicked(FacebookRewardVideoAd.this);
            }

            @Override
            public void onAdLoaded(@Nullable com.facebook.ads.Ad ad) {
                // only the first load result is reported
                if (!loaded) {
                    loaded = true;
                    loadListener.onAdTapped(FacebookRewardVideoAd.this);
                    eventTracker.onAdFilled(FacebookRewardVideoAd.this);
                }
            }

            @Override
            public void onError(@Nullable com.facebook.ads.Ad ad, @NotNull AdError adError) {
                // This shares loaded with onAdLoaded, so only the first success or error
                // reaches loadListener. Nothing in this class resets the flag.
                if (!loaded) {
                    loaded = true;
                    loadListener.onAdErrorOccurred(FacebookRewardVideoAd.this, AdError2.create(FacebookRewardVideoAd.this, adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onLoggingImpression(@Nullable com.facebook.ads.Ad ad) {
                // Each impression marks the ad as shown, records it on the tracker and starts the
                // eCPM upload for this ad.
                interactionListener.onAdShown(FacebookRewardVideoAd.this);
                eventTracker.onAdImpression(FacebookRewardVideoAd.this);
                EcpmReporter.resolveAndUploadEcpm(FacebookRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoClosed() {
                // Closing is reported only to the interaction listener, not the tracker.
                interactionListener.onAdClosed(FacebookRewardVideoAd.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Completion also calls onAdShown, so one viewing can reach the interaction
                // listener as shown twice: once at impression and once here.
                interactionListener.onAdShown(FacebookRewardVideoAd.this);
            }
        });
    }

    public final void loadInternal(@Nullable String str) {
        // TextUtils.isEmpty treats null and "" alike, so loadInternal(null) leaves the bid unset
        // on the config builder.
        if (!TextUtils.isEmpty(str)) {
            this.loadConfigBuilder.withBid(str);
        }
        // The load listener is notified before the request, and the tracker gets its
        // request-started event last.
        this.loadListener.onAdImpression(this);
        RewardedVideoAd rewardedVideoAd = this.rewardedVideoAd;
        this.loadConfigBuilder.build();
        PinkiePie.DianePie();
        this.eventTracker.onRequestStarted(this);
    }

    public final void loadWithBid(@NotNull String bidResponse) {
        loadInternal(bidResponse);
    }

    @Override
    public boolean isReady() {
        // An ad that loaded but was later invalidated by the SDK counts as not ready.
        return this.rewardedVideoAd.isAdLoaded() && !this.rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void onShow(@NotNull Activity activity) {
        this.rewardedVideoAd.show();
    }

    /**
     * Left empty; this class has no preparation step.
     */
    @Override
    public void onPrepare() {
    }

    /**
     * Left empty; loading here goes through loadWithBid or loadInternal instead.
     */
    @Override
    public void loadAd() {
    }

    @Override
    public void releaseResources() {
        // The SDK ad is destroyed first, then the inherited notifyListeners runs.
        this.rewardedVideoAd.destroy();
        notifyListeners();
    }

    @Override
    @Nullable
    public AdTrackRecorder getRecorder() {
        // Returns the inherited event tracker as this ad's recorder.
        return this.eventTracker;
    }
}
