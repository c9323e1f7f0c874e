/*
 * Wraps an Audience Network NativeBannerAd as an impression-tracked ad. The constructor builds a
 * NativeBannerViewBinder and calls onPrepare, which creates the SDK ad and a load-config builder.
 * The builder's listener sends SDK events to the load listener, the interaction listener and the
 * impression tracker. loadAd does nothing, so a request goes out only through requestAd or
 * requestAdWithBid, using the builder that onPrepare made. createView inflates and binds the view
 * once and caches it, and releaseResources destroys the SDK ad.
 */
package g.r.a.facebookads.nativebanner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.lanbelor.ads.view.AdViewWrapper;

import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;
import ads.placement.PlacementIdResolver;
import app.ads.base3.ImpressionTrackedAd;
import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.stats.AdTrackProvider;
import app.ads.stats.AdTrackRecorder;
import ad.common.AdLogger;

public final class FacebookNativeBannerAd extends ImpressionTrackedAd
        implements AdTrackProvider {

    /**
     * This is replaced on each onPrepare call. releaseResources destroys it but leaves the
     * reference in place.
     */
    public NativeBannerAd nativeBannerAd;
    /**
     * The builder is tied to the current nativeBannerAd, and requestAd adds the bid to it.
     */
    public NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder;

    public final Context appContext;
    public final NativeBannerViewBinder viewBinder;
    /**
     * PlacementIdResolver combines this with sdkPlacementId and sdkTestPlacementId.
     */
    public final String placementId;

    public FacebookNativeBannerAd(@NonNull Context context,
                                  @NonNull AdController ownerController, @Nullable String placementId) {
        super(context, ownerController);
        appContext = context;
        this.placementId = placementId;
        // The binder shares interactionListener, so clicks handled in the bound view reach the
        // same listener as SDK click events.
        viewBinder = new NativeBannerViewBinder(interactionListener);
        // This must run here, because requestAd dereferences loadConfigBuilder without a null
        // check.
        onPrepare();
    }

    @Nullable
    public final NativeBannerAd getNativeBannerAd() {
        return nativeBannerAd;
    }

    public final void requestAd(@Nullable String fbBid) {
        AdLogger.debug(FacebookNativeBannerLog.getTag() + " loadAd");
        // A null or empty bid leaves the builder as it is, so the request carries no bid.
        if (!TextUtils.isEmpty(fbBid)) {
            loadConfigBuilder.withBid(fbBid);
        }
        loadListener.onAdImpression(this);
        if (nativeBannerAd != null) {
            loadConfigBuilder.build();
            PinkiePie.DianePie();
        }
        // The tracker records the request start after the load step, whether or not nativeBannerAd
        // was present.
        impressionTracker.onRequestStarted(this);
    }


    public final void requestAdWithBid(@NonNull String adm) {
        requestAd(adm);
    }



    @Nullable
    @Override
    public AdTrackRecorder getRecorder() {
        return impressionTracker;
    }

    @Override
    public void loadAd() {
        // 很特殊, 不要主动加载广告
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(FacebookNativeBannerLog.getTag() + " initAd placementId = " +
                sdkPlacementId);

        // The earlier SDK ad is destroyed first, so a second onPrepare never leaves two live
        // instances.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
            nativeBannerAd = null;
        }

        nativeBannerAd = new NativeBannerAd(AbstractAd.getAppContext(),
                PlacementIdResolver.resolvePlacementId(sdkPlacementId, placementId,
                        sdkTestPlacementId));
        loadConfigBuilder = nativeBannerAd.buildLoadAdConfig()
                .withAdListener(new NativeAdListener() {
                    @Override
                    public void onError(@NonNull Ad ad, @NonNull AdError adError) {
                        // impressionPending acts as a one-shot guard shared by onError and
                        // onAdLoaded. Whichever arrives first is reported, and any later load
                        // result is dropped. This class never clears the flag.
                        if (impressionPending) {
                            return;
                        }
                        impressionPending = true;
                        loadListener.onAdErrorOccurred(FacebookNativeBannerAd.this,
                                AdError2.create(FacebookNativeBannerAd.this,
                                        adError.getErrorCode(),
                                        adError.getErrorMessage()));
                    }

                    @Override
                    public void onAdLoaded(@NonNull Ad ad) {
                        if (impressionPending) {
                            return;
                        }
                        impressionPending = true;
                        loadListener.onAdTapped(FacebookNativeBannerAd.this);
                        // A successful load also counts as a fill for the tracker.
                        impressionTracker.onAdFilled(FacebookNativeBannerAd.this);
                    }

                    @Override
                    public void onAdClicked(@NonNull Ad ad) {
                        // Each click is reported to both the interaction listener and the tracker.
                        interactionListener.onAdClicked(FacebookNativeBannerAd.this);
                        impressionTracker.onAdClicked(FacebookNativeBannerAd.this);
                    }

                    @Override
                    public void onLoggingImpression(@NonNull Ad ad) {
                        // An SDK-logged impression fans out to three places: the tracker, eCPM
                        // upload, and the UAC3 event queue.
                        impressionTracker.onAdImpression(FacebookNativeBannerAd.this);
                        EcpmReporter.resolveAndUploadEcpm(FacebookNativeBannerAd.this);
                        UAC3EventManager.getInstance().addEvent(FacebookNativeBannerAd.this);
                    }

                    @Override
                    public void onMediaDownloaded(@NonNull Ad ad) {
                        // 目前用不上,其实这个地方不需要配置这个listener
                    }
                });
    }

    @Nullable
    @Override
    public View createView(@Nullable ViewGroup container) {
        // The view is built only once. Later calls return the cached adView and ignore the
        // container passed in.
        if (adView == null) {
            adView =
                    viewBinder.createAdView(AbstractAd.getAppContext(),
                            container);
            // Inflated views that are not already an AdViewWrapper get wrapped with this ad before
            // binding.
            if (!(adView instanceof AdViewWrapper)) {
                adView = new AdViewWrapper(AbstractAd.getAppContext(),
                        null, 0, adView, this);
            }
            // Binding runs on the wrapped view, whose id NativeBannerViewBinder checks before
            // restructuring it for Audience Network.
            viewBinder.bindView(adView, this);
        }
        return adView;
    }

    @Override
    public void releaseResources() {
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // Listeners are notified after the SDK ad is destroyed, even when it was null.
        notifyListeners();
    }
}
