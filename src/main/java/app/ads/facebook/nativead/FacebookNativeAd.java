/*
 * Wraps an Audience Network NativeAd as a flow ad provider and serves as its NativeAdListener.
 * Construction creates a FacebookAdRender and calls onPrepare, which builds the NativeAd and its
 * load builder, and loadWithBid starts the request. The first onAdLoaded copies text and image
 * URLs into the base fields and reports the fill. Later loads come from the refresh runnable
 * scheduled by setDelay and rebind the last rendered view and clickable views. The viewReady flag
 * makes sure only one load outcome reaches loadListener.
 */
package app.ads.facebook.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.amber.lib.ticker.TimeTickerManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import ads.controller.AdController;
import ads.error.AdError2;
import ads.placement.PlacementIdResolver;
import app.ads.flow.base.FlowAdViewProvider;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import ad.common.AdLogger;
import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;
import app.ads.stats.AdTrackProvider;
import app.ads.stats.AdTrackRecorder;

import java.util.List;

/**
 * Instances of this class represent native ads from Facebook Audience Network.
 *
 */
public class FacebookNativeAd extends FlowAdViewProvider implements NativeAdListener, AdTrackProvider {

    public final String logPrefix = "facebook：";
    @Nullable
    public NativeAd nativeAd;
    @NonNull
    public NativeAdBase.NativeAdLoadConfigBuilder loadConfigBuilder;
    /**
     * Stays false until the first successful load; afterwards each load is treated as a refresh.
     */
    public boolean hasLoaded = false;

    /**
     * The media, icon and clickable views are set by FacebookAdRender.bindNativeAd and read by its
     * bindViews for registration.
     */
    public MediaView mediaView;

    public MediaView iconView;

    public View clickableView;

    @Nullable
    public FacebookAdRender adRender;

    /**
     * Remembered so that a refresh can rebind the same view and clickable list.
     */
    public View lastRenderedView = null;
    public List<View> clickableViews = null;

    /**
     * Used only to resolve the placement ID in onPrepare.
     */
    @Nullable
    public String bidId;

    /**
     * Refresh posted by setDelay and cancelled in releaseResources.
     */
    @Nullable
    private Runnable refreshRunnable;


    public FacebookNativeAd(@NonNull Context context,
                            @NonNull AdController adData) {
        this(context, adData, null);
    }

    public FacebookNativeAd(@NonNull Context context,
                            @NonNull AdController adController,
                            @Nullable String bidId) {
        super(context, adController);
        this.bidId = bidId;
        // The renderer takes its binder from adData.adSource and uses the base
        // interactionListener, and it is built before onPrepare.
        adRender = new FacebookAdRender(adData.adSource, this.interactionListener);
        onPrepare();
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getIconView() {
        return iconView;
    }

    public void setIconView(MediaView iconView) {
        this.iconView = iconView;
    }

    public View getClickableView() {
        return clickableView;
    }

    public void setClickableView(View adView) {
        this.clickableView = adView;
    }

    @Override
    @Nullable
    public View createView2(@Nullable final ViewGroup parent) {
        AdLogger.debug(logPrefix + "createAdView");
        return adRender == null ? null : adRender.createAdView(getAppContext(), parent);
    }

    @Override
    public void bindViewOnly(@Nullable View adView) {
        bindClickViews(adView, null);
    }

    @Override
    public void bindClickViews(@Nullable View view, @Nullable List<View> clickViews) {
        AdLogger.debug(logPrefix + "prepare");
        this.clickableViews = clickViews;
        if (adRender != null) {
            // A null list goes through bindViewOnly, which falls back to the CTA as the clickable
            // view.
            if (clickViews == null) {
                adRender.bindViewOnly(view, this);
            } else {
                adRender.bindViews(view, clickViews, this);
            }
            // While the base timer runs, each bind asks for a refresh after timeoutMillis;
            // setDelay ignores the request if one is already pending.
            if (timerRunning) {
                setDelay(timeoutMillis);
            }
        }
    }

    @Nullable
    @Override
    public NativeViewHolder bindInteraction(@Nullable View renderedAdView) {
        AdLogger.debug(logPrefix + "renderAdView");
        lastRenderedView = renderedAdView;
        return adRender == null ? null : adRender.bindInteraction(renderedAdView, this);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adData) {
        // A null binder is ignored, so the renderer keeps its previous layout.
        if (adRender != null && adData != null) {
            adRender.setAdData(adData);
        }
    }

    @Override
    public void loadAd() {
        // do nothing here
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(logPrefix + "initAd");
        AdLogger.info(logPrefix + "placementId = " + sdkPlacementId);
        // Each call creates a new NativeAd and builder, replacing the previous ones; the refresh
        // runnable relies on this.
        nativeAd = new NativeAd(getAppContext(), PlacementIdResolver.resolvePlacementId(sdkPlacementId, bidId, sdkTestPlacementId));
        loadConfigBuilder = nativeAd.buildLoadAdConfig().withAdListener(this);
    }


    private void startLoad(String bidId) {
        // Without a NativeAd, a build error is reported, but only if no load outcome has been
        // reported yet.
        if (nativeAd != null) {
            if (!TextUtils.isEmpty(bidId)) {
                loadConfigBuilder.withBid(bidId);
            }
            loadListener.onAdImpression(this);
            NativeAd ad = nativeAd;
            loadConfigBuilder.build();
            PinkiePie.DianePie();
            clickHandler.onRequestStarted(this);
        } else if (!viewReady) {
            viewReady = true;
            loadListener.onAdErrorOccurred(this, AdError2.ofAd(this, "Failed to build NativeAd"));
        }
    }

    public void loadWithBid(@NonNull String bidId) {
        startLoad(bidId);
    }

    @Override
    public void releaseResources() {
        if (refreshRunnable != null) {
            // Cancels any pending refresh on the shared ticker handler.
            TimeTickerManager.AbsTimeTickerRunnable.h.removeCallbacks(refreshRunnable);
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        notifyListeners();
    }

    @Nullable
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Clearing the flag lets setDelay schedule the next refresh.
        delayScheduled = false;
        if (nativeAd != null) {
            populateFields(nativeAd);
            // A refresh load only rebinds while the timer runs and never calls loadListener again.
            if (hasLoaded) {
                if (timerRunning) {
                    AdLogger.debug(logPrefix + "onRefresh");
                    bindInteraction(lastRenderedView);
                    bindClickViews(lastRenderedView, clickableViews);
                }
            } else {
                hasLoaded = true;
                if (!viewReady) {
                    viewReady = true;
                    loadListener.onAdTapped(this);
                    clickHandler.onAdFilled(this);
                }
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        interactionListener.onAdClicked(this);
        clickHandler.onAdClicked(this);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // After the first outcome, errors (for example from refreshes) only clear the flag and are
        // not reported.
        delayScheduled = false;
        if (!viewReady) {
            viewReady = true;
            // A null error is reported with code -1 and an empty message.
            loadListener.onAdErrorOccurred(this, AdError2.create(this, (error == null ? -1 : error.getErrorCode()), (error == null ? "" : error.getErrorMessage())));
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        clickHandler.onAdImpression(this);
        EcpmReporter.resolveAndUploadEcpm(this);
        UAC3EventManager.getInstance().addEvent(this);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // do nothing here
    }

    private void populateFields(NativeAd nativeAd) {
        if (nativeAd != null) {
            setTitle(nativeAd.getAdvertiserName());
            setDescription(nativeAd.getAdBodyText());
            // Image URLs are set only when the SDK provides a cover image or icon.
            if (nativeAd.getAdCoverImage() != null) {
                setMainImageUrl(nativeAd.getAdCoverImage().getUrl());
            }
            if (nativeAd.getAdIcon() != null) {
                setIconImageUrl(nativeAd.getAdIcon().getUrl());
            }
            setCallToAction(nativeAd.getAdCallToAction());
        }
    }

    @Override
    public void setDelay(final long milli) {
        // Schedules only when no refresh is pending and the delay is at least 10000 ms; for
        // example 5000 is ignored, while 30000 posts the runnable to run 30 s later. onAdLoaded
        // and onError clear delayScheduled.
        if (!delayScheduled && milli >= 10000L) {
            super.setDelay(milli);
            refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    // Rebuilds nativeAd and its builder before the next request.
                    onPrepare();
                    FacebookNativeAd ad = FacebookNativeAd.this;
                    PinkiePie.DianePie();
                }
            };
            TimeTickerManager.AbsTimeTickerRunnable.h.postDelayed(refreshRunnable, milli);
        }
    }

    @Override
    @Nullable
    public AdTrackRecorder getRecorder() {
        return clickHandler;
    }

}
