/*
 * Wraps an AdMob native ad in a flow ad view provider. The constructor runs onPrepare, which
 * builds an AdLoader. The loader's native-ad callback stores the ad in a NativeAdWrapper and fires
 * the fill callbacks once, while its AdListener forwards clicks, impressions and load errors to
 * the listeners. View work goes to AdmobAdvancedRenderer: createView2 inflates, bindInteraction
 * binds assets and remembers the view, and bindClickViews starts impression tracking and, while
 * the refresh timer runs, schedules a delayed task through setDelay. The flags viewReady and
 * delayScheduled are shared by the fill, failure and refresh paths, partly through the static
 * accessors at the end.
 */
package ad.nativebind;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.amber.lib.ticker.TimeTickerManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.lanbelor.ads.AmberAdSdk;

import ads.admob.AdmobUtils;
import app.ads.common.PersonalizedAdGate;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ads.flow.base.FlowAdViewProvider;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import ad.common.AdLogger;
import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;
import app.ads.stats.AdTrackRecorder;

import java.util.List;

public class AdmobAdvancedAd extends FlowAdViewProvider {

    public final String placementLabel = "Admob advanced：";

    /**
     * Last view given to bindInteraction; a refreshed ad is rebound into this same view, so it
     * stays null until the first bind.
     */
    public View renderedView = null;

    /**
     * Every view created by createView2, null or not, is handed to this gate through
     * attachViewCleanup.
     */
    public PersonalizedAdGate adGate = new PersonalizedAdGate(this);

    public @Nullable AdmobAdvancedRenderer renderer;
    public @Nullable NativeAdWrapper nativeAdWrapper;
    public @Nullable AdLoader adLoader;

    public AdmobAdvancedAd(@NonNull Context context,
                           @NonNull AdController adController) {
        super(context, adController);
        // The renderer is built before onPrepare so it exists when views are requested; it takes
        // the layout binder from adData and the controller whose load listener receives
        // impressions.
        this.renderer = new AdmobAdvancedRenderer(adData.adSource, adController);
        // Builds and stores the AdLoader and its callbacks; onPrepare itself issues no ad request.
        onPrepare();
    }

    public @Nullable NativeAdWrapper getNativeAdWrapper() {
        return nativeAdWrapper;
    }

    /**
     * Called from the loader's native-ad callback. The first ad creates the wrapper and, while
     * viewReady is still false, sets it true and fires onAdTapped on the load listener and
     * onAdFilled on clickHandler, so a fill is announced once. A later ad is taken only while
     * timerRunning; otherwise it is dropped and the first wrapper stays.
     */
    private void handleNativeAd(final NativeAd ad) {
        populateAdFields(ad);
        // Clearing delayScheduled lets the next bindClickViews call schedule another refresh
        // through setDelay.
        this.delayScheduled = false;
        if (ad != null) {
            if (nativeAdWrapper == null) {
                nativeAdWrapper = NativeAdWrapper.Companion.create(ad);
                if (!this.viewReady) {
                    this.viewReady = true;
                    loadListener.onAdTapped(this);
                    clickHandler.onAdFilled(this);
                }
            } else {
                if (this.timerRunning) {
                    // The wrapper is replaced before rebinding because the renderer reads it
                    // through getNativeAdWrapper; with viewReady already true, it reuses its
                    // cached holder and binder. bindViewOnly then restarts impression tracking and
                    // the refresh delay.
                    nativeAdWrapper = NativeAdWrapper.Companion.create(ad);
                    AdLogger.info(placementLabel + "onRefresh");
                    // 更新布局样式
                    bindInteraction(renderedView);
                    bindViewOnly(renderedView);
                }
            }
        }
    }

    /**
     * Headline, body and call to action are copied as they are, even when null. The main image URL
     * comes from the first image only when the list is non-empty and that entry is non-null, and
     * the icon URL only when the icon and its URI exist; otherwise those setters are not called.
     */
    private void populateAdFields(NativeAd nativeAd) {
        setTitle(nativeAd.getHeadline());
        setDescription(nativeAd.getBody());

        if (nativeAd.getImages() != null
                && nativeAd.getImages().size() > 0
                && nativeAd.getImages().get(0) != null) {
            setMainImageUrl(nativeAd.getImages().get(0).getUri().toString());
        }
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null) {
            setIconImageUrl(nativeAd.getIcon().getUri().toString());
        }
        setCallToAction(nativeAd.getCallToAction());
    }

    @Nullable
    @Override
    public View createView2(@Nullable ViewGroup parent) {
        AdLogger.debug(placementLabel + "createAdView");
        // Returns null when there is no renderer.
        View adView = renderer == null ? null : renderer.createAdView(getAppContext(), parent);
        adGate.attachViewCleanup(adView);
        return adView;
    }

    @Override
    public void bindViewOnly(@Nullable View root) {
        // Passes no clickable views; the renderer's bindViews does not use that list.
        bindClickViews(root, null);
    }

    @Override
    public void bindClickViews(@Nullable View root, @Nullable List<View> clickableViews) {
        AdLogger.debug(placementLabel + "prepare");
        if (renderer != null) {
            // Starts impression tracking on root. While the refresh timer runs, it also asks
            // setDelay for the next refresh after timeoutMillis; setDelay ignores values below
            // 10000 ms and requests made while one is already scheduled.
            renderer.bindViews(root, clickableViews, this);
            if (this.timerRunning) {
                setDelay(this.timeoutMillis);
            }
        }
    }

    @Nullable
    @Override
    public NativeViewHolder bindInteraction(@Nullable View adView) {
        AdLogger.debug(placementLabel + "renderAdView");
        // Remembered so handleNativeAd can rebind a refreshed ad into the same view.
        this.renderedView = adView;
        return renderer == null ? null : renderer.bindInteraction(adView, this);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adData) {
        // A null binder is ignored, so the renderer keeps its previous one.
        if (this.renderer != null && adData != null) {
            this.renderer.setAdData(adData);
        }
    }

    @Override
    public void releaseResources() {
        // The native ad is destroyed only when the settings say the ad is not reusable; a reusable
        // ad keeps its wrapper.
        if (!getSettings().isReusable() && nativeAdWrapper != null) {
            nativeAdWrapper.destroy();
        }
        notifyListeners();
    }

    @Override
    public void loadAd() {

    }

    @Override
    public void onPrepare() {
        AdLogger.debug(placementLabel + "initAd");
        AdLogger.info(placementLabel + "placementId = " + sdkPlacementId);
        AdLoader.Builder builder = new AdLoader.Builder(getAppContext(), getAdUnitId());
        // handleNativeAd runs before the paid-event listener is attached; that listener reports
        // each paid value through AdmobUtils.
        builder.forNativeAd(ad -> {
            handleNativeAd(ad);
            if (ad != null) {
                ad.setOnPaidEventListener(adValue -> AdmobUtils.reportPaidEvent(this, adValue));
            }
        });
        AdListener listener = new AdListener() {
            @Override
            public void onAdClicked() {
                // Clicks go to clickHandler, the same recorder that receives impressions.
                getClickListener(AdmobAdvancedAd.this).onAdClicked(AdmobAdvancedAd.this);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Clears delayScheduled so a refresh can be scheduled again. The error reaches the
                // load listener only while viewReady is false, and setting it true blocks repeats.
                // Because a successful fill also sets viewReady, a later failure, such as a failed
                // refresh, is not reported.
                setLoading(AdmobAdvancedAd.this, false);
                if (!isFailed(AdmobAdvancedAd.this)) {
                    setFailed(AdmobAdvancedAd.this, true);
                    getLoadListener(AdmobAdvancedAd.this)
                            .onAdErrorOccurred(AdmobAdvancedAd.this,
                                    AdError2.create(AdmobAdvancedAd.this, loadAdError.getCode(), loadAdError.getMessage()));
                }
            }

            @Override
            public void onAdImpression() {
                // 反馈SDK，ad已展示
                getImpressionCallback(AdmobAdvancedAd.this).onAdImpression(AdmobAdvancedAd.this);
                // After the impression callback, the eCPM is resolved and uploaded, and the ad is
                // added to UAC3EventManager.
                EcpmReporter.resolveAndUploadEcpm(AdmobAdvancedAd.this);
                UAC3EventManager.getInstance().addEvent(AdmobAdvancedAd.this);
            }

            @Override
            public void onAdOpened() {
                // 通知用户点击跳转广告启动
                getOpenListener(AdmobAdvancedAd.this).onAdClicked(AdmobAdvancedAd.this);
            }
        };
        // Options request a single image and take the AdChoices corner from the AmberAdSdk
        // instance; the built loader is kept in adLoader.
        this.adLoader = builder.withAdListener(listener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                        .setRequestMultipleImages(false)
                        .build())
                .build();

    }

    @Override
    public void setDelay(long expireMills) {
        // 限制最低刷新时间
        if (!this.delayScheduled && expireMills >= 10000L) {
            // For example, expireMills 5000 does nothing. A value of 30000 with no pending
            // schedule calls super.setDelay and posts a task to the TimeTickerManager handler that
            // runs 30000 ms later. delayScheduled is cleared again when an ad arrives or a load
            // fails.
            super.setDelay(expireMills);
            TimeTickerManager.AbsTimeTickerRunnable.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdmobAdvancedAd ad = AdmobAdvancedAd.this;
                    PinkiePie.DianePie();
                }
            }, expireMills);
        }
    }

    /**
     * Writes delayScheduled; the failure callback uses it to clear the pending-refresh state.
     */
    public static boolean setLoading(AdmobAdvancedAd ad, boolean b) {
        ad.delayScheduled = b;
        return b;
    }

    /**
     * Reads viewReady, the same flag handleNativeAd sets on the first fill, so the failure path
     * treats a filled ad as already reported.
     */
    public static boolean isFailed(AdmobAdvancedAd ad) {
        return ad.viewReady;
    }

    public static boolean setFailed(AdmobAdvancedAd ad, boolean b) {
        ad.viewReady = b;
        return b;
    }

    public static AdListeners.AdEventListener getLoadListener(AdmobAdvancedAd ad) {
        return ad.loadListener;
    }

    public static AdListeners.AdListener2 getOpenListener(AdmobAdvancedAd ad) {
        return ad.interactionListener;
    }

    /**
     * This accessor and getClickListener both return clickHandler, which receives impressions,
     * clicks and fill events.
     */
    public static AdTrackRecorder getImpressionCallback(AdmobAdvancedAd ad) {
        return ad.clickHandler;
    }

    public static AdTrackRecorder getClickListener(AdmobAdvancedAd ad) {
        return ad.clickHandler;
    }
}
