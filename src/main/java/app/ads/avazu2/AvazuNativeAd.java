/*
 * Adapts the SDK's NativeAd to the flow ad provider. The constructor calls onPrepare, which builds
 * the SDK view binder from the AVAZU layout config and creates the NativeAd with a listener. The
 * first load result, success or failure, is forwarded to loadListener, and a success also copies
 * the ad's data into this provider. Views are built with createView2 and filled by
 * bindInteraction. Binding through bindClickViews registers the view with the SDK and starts
 * impression tracking, and releaseResources destroys the SDK ad.
 */
package app.ads.avazu2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.nativeads.NativeAd;
import com.lanbelor.ads.avazusdk.nativeads.NativeAdViewBinder;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.sdk.ads.data.nativead.NativeAdData;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;
import app.ads.flow.base.AdImpressionListener;
import app.ads.flow.base.FlowAdViewProvider;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import ad.common.AdLogger;

import java.util.List;

/**
 * Avazu Native Ad Support
 */
public class AvazuNativeAd
        extends FlowAdViewProvider
        implements AdImpressionListener<AvazuNativeAd> {

    /**
     * Prepended to each debug message this class logs.
     */
    public static final String LOG_PREFIX = "Avazu：";
    /**
     * Assigned by onPrepare, which the constructor calls. The null checks below cover any path
     * where it was never set.
     */
    @NonNull
    public NativeAd nativeAd;
    /**
     * One config feeds the SDK binder ids in onPrepare, the view styling in createView2 and the
     * holder lookup in bindInteraction.
     */
    @NonNull
    public final NativeAdViewBinder2 config = DefaultNativeConfig.AVAZU;

    /**
     * Field initializers such as config run after super returns and before this body. onPrepare
     * can therefore read config ids, while amberAppId and sdkPlacementId come from the base state.
     */
    public AvazuNativeAd(@NonNull Context context, @NonNull AdController sdkController) {
        super(context, sdkController);
        onPrepare();
    }

    /**
     * A null data object leaves every previously set field as it was.
     */
    private void applyAdData(@Nullable NativeAdData nativeAdData) {
        if (nativeAdData != null) {
            setTitle(nativeAdData.getTitle());
            setDescription(nativeAdData.getDescription());

            setMainImageUrl(nativeAdData.getMainImageUrl());
            setIconImageUrl(nativeAdData.getIconImageUrl());

            setCallToAction(nativeAdData.getCallToAction());
        }
    }

    @Nullable
    @Override
    public View createView2(@Nullable ViewGroup parent) {
        // Returns null until an SDK ad exists. Otherwise the parent's old children are dropped
        // without requesting layout before the SDK builds the view.
        if (nativeAd != null) {
            AdLogger.debug(LOG_PREFIX + "createAdView");
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            View rootView = nativeAd.createAdView(parent);
            config.applyToView(rootView);
            return rootView;
        }
        return null;
    }

    @Override
    public void bindViewOnly(@Nullable View adView) {
        // Same path as bindClickViews, passing a null click list to the SDK.
        bindClickViews(adView, null);
    }

    @Override
    public void bindClickViews(@Nullable View adView, @Nullable List<View> clickViews) {
        // Needs both the ad and the view; if either is null, nothing is registered and no
        // impression tracking starts.
        if (nativeAd != null && adView != null) {
            AdLogger.debug(LOG_PREFIX + "prepare");
            nativeAd.registerViewForInteraction(adView, clickViews);
            // Each successful bind creates a fresh ImpressionTracker, so binding one view twice
            // tracks it twice.
            trackImpression(adView, this);
        }
    }

    @Override
    @Nullable
    public NativeViewHolder bindInteraction(@Nullable View containerView) {
        if (nativeAd != null) {
            AdLogger.debug(LOG_PREFIX + "renderAdView");
            // Rendering runs even for a null container; the holder is built only for a non-null
            // one.
            nativeAd.renderAdView(containerView);
        }
        return containerView == null ? null
                : NativeViewHolder.createFrom(containerView, config);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adViewBinder) {

    }

    // 50% visible for 1 second
    @Override
    public void trackImpression(@NonNull View view, @NonNull AvazuNativeAd ad) {
        // The tracker uses the bound view's context, not the provider's.
        ImpressionTracker tracker = new ImpressionTracker(view.getContext());
        tracker.addView(view, new ImpressionListener() {

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                return false;
            }

            @Override
            public void recordImpression(View adView) {
            }

            @Override
            public void setImpressionRecorded() {
                interactionListener.onAdClosed(AvazuNativeAd.this);
            }
        });
    }

    @Override
    public void releaseResources() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Runs whether or not an SDK ad was created.
        notifyListeners();
    }

    @Override
    public void onPrepare() {
        // Create NativeAd
        AdLogger.debug(LOG_PREFIX + "initAd==>AmberAppId " + amberAppId + " AmberAdUnitId "
                + amberPlacementId + " SdkAppId " + sdkAppId + " SdkPlacementId " + sdkPlacementId);
        NativeAdViewBinder adBinder = new NativeAdViewBinder.b(config.layoutId)
                .n(config.mainImageId).m(config.iconId).q(config.titleId)
                .p(config.descId).l(config.ctaId).o(config.privacyId).k();
        // Takes the application context rather than the constructor's context, pairing amberAppId
        // with the SDK placement id.
        nativeAd = new NativeAd(AbstractAd.getAppContext(), amberAppId, sdkPlacementId, adBinder);
        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoadSuccess(Ad ad) {
                // viewReady is a one-shot guard shared by both load callbacks: whichever arrives
                // first sets it and reports, and any later load result is dropped.
                if (!viewReady) {
                    viewReady = true;

                    // Data is copied before the listener call, so listeners already see title,
                    // images and call to action.
                    applyAdData(nativeAd.getNativeAdData());

                    loadListener.onAdTapped(AvazuNativeAd.this);
                }
            }

            @Override
            public void onAdLoadFailure(Ad ad, AdError adError) {
                if (!viewReady) {
                    viewReady = true;
                    // The SDK's error code and message are wrapped in an AdError2 tied to this ad.
                    loadListener.onAdErrorOccurred(
                            AvazuNativeAd.this,
                            AdError2.create(AvazuNativeAd.this, adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

            @Override
            public void onAdShow(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                interactionListener.onAdClicked(AvazuNativeAd.this);
            }

            @Override
            public void onAdClose(Ad ad) {

            }

            @Override
            public void onAdRequest(Ad ad) {
                loadListener.onAdImpression(AvazuNativeAd.this);
            }
        });
    }

    @Override
    public void loadAd() {

    }
}
