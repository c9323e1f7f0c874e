/*
 * Hosts one ad at a time inside an inflated wrapper layout. showAd picks a native, banner or video
 * controller from the ad's show type and renders it, and each controller reports back through a
 * CommonAdControlInterfaceImp into dispatchEvent. When a listener is set, dispatchEvent moves the
 * event onto the UI thread, places a prepared view into the container and forwards the event to
 * the AdEventListener, or to the WebViewReadyListener for web-view readiness. preloadAds
 * separately walks a list one ad at a time, counts successful preloads and reports the total to
 * the PreloadListener. setPosId, setListener and setNeedPrepareView must be called before showAd:
 * the controller reads posId when it is constructed, events are dropped while no listener is set,
 * and the flag is copied onto the ad only inside showAd.
 */
package ads.banner;

import ad.report.AdEventReporter;
import ad.device.AdInfo;
import ads.banner.download.AdDownloader;
import ads.common.Logger2;
import ads.common.TaskRunner;
import ads.common.ThreadUtils;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sdk.api.AdStatus;
import com.sdk.api.InternalAdError;
import com.sdk.api.R;

import java.util.List;

public class CommonAdView2 {
    public Context context;

    /**
     * Root of common_ad_layout. This wrapper, not the controller's own view, is what
     * AdEventListener.onViewPrepared receives, and the banner controller toggles its visibility.
     */
    public View inflatedView;

    public enum AdType {Unknown, Native, Banner, Video}

    /**
     * Read when showAd or preloadAds constructs a controller and when an abandon is recorded, so
     * it has to be set before those calls.
     */
    public String posId;

    /**
     * Set by showAd and read only by dispatchEvent, which uses it to give video ads a black
     * background. An unsupported show type leaves the previous value in place.
     */
    public AdType adType = AdType.Unknown;

    public AdEventListener       listener;

    public WebViewReadyListener  webViewReadyListener;

    public BaseAd2               controller;

    public RelativeLayout container = null;

    /**
     * Incremented once per successful preload and never reset here, so a second preloadAds run
     * reports the sum of both runs.
     */
    public int   preloadedCount = 0;

    public static final int EVENT_VIEW_PREPARED         = 1;
    public static final int EVENT_VIEW_PREPARE_FAILED   = 2;
    public static final int EVENT_WEBVIEW_READY         = 3;
    public static final int EVENT_IMPRESSION            = 4;
    public static final int EVENT_AD_CLICK              = 5;

    public interface PreloadListener {
        void preloadListener(int loadCount);
    }

    public PreloadListener preloadListener = null;

    public interface WebViewReadyListener {
        void onWebViewReady();
    }

    public interface AdEventListener {
        void onAdClick();

        void onImpresssion();

        void onViewPrepareFailed(int errorCode);

        void onViewPrepared(View view);
    }

    /**
     * Records the ad as ABANDON through a task posted to TaskRunner instead of updating the record
     * inline. The parameter is final so the runnable can capture it.
     */
    private void reportAbandon(final AdInfo ad) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.updateAdRecordWithStatus(posId, ad, AdStatus.ABANDON);
            }
        });
    }

    /**
     * showAd copies this onto a banner ad, and CommonBannerAdController then hands it to
     * BannerView. Changing it after showAd does not affect the ad already shown.
     */
    public boolean needPrepareView = true;

    public void setWebViewReadyListener(WebViewReadyListener webViewReadyListener) {
        this.webViewReadyListener = webViewReadyListener;
    }

    /**
     * Show type 1 selects native, 2 selects banner and 3 selects video. showAd rejects any other
     * value.
     */
    private boolean isBanner(AdInfo ad) {
        return ad.getAppShowType() == 2;
    }

    private boolean isNative(AdInfo ad) {
        return ad.getAppShowType() == 1;
    }

    private boolean isVideo(AdInfo ad) {
        return ad.getAppShowType() == 3;
    }

    public CommonAdView2(Context context) {
        this.context = context;

        inflatedView    = LayoutInflater.from(context).inflate(R.layout.common_ad_layout, null);
        // dispatchEvent places prepared ad views in this container and skips them if this lookup
        // returned null.
        container       = (RelativeLayout)inflatedView.findViewById(R.id.common_ad_container);
    }

    /**
     * Returns false until showAd has created a controller. After that, readiness is whatever the
     * controller reports.
     */
    public boolean isAvailable () {
        if (controller != null) {
            return controller.isReady();
        }

        return false;
    }

    /**
     * The previous controller is destroyed first, so only one is alive at a time. Each new
     * controller gets its own CommonAdControlInterfaceImp, which routes its callbacks to
     * dispatchEvent.
     */
    public void showAd(AdInfo ad) {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }

        if (isNative(ad)) {
            Logger2.log("CommonAdView", "CommonAdControllerCenter commonAdControl isNative");
            adType = AdType.Native;
            controller = new CommonNativeAdController(context, posId, new CommonAdControlInterfaceImp());
        } else if (isBanner(ad)) {
            Logger2.log("CommonAdView", "CommonAdControllerCenter commonAdControl isIabBanner");
            adType = AdType.Banner;

            // Must be set before render, because the banner controller reads
            // ad.isNeedPrepareWebView while building its BannerView.
            ad.setNeedPrepareWebView(needPrepareView);
            controller = new CommonBannerAdController(context, posId, new CommonAdControlInterfaceImp());
            ((CommonBannerAdController)controller).setWrapperView(inflatedView);
        } else if (isVideo(ad)) {
            Logger2.log("CommonAdView", "CommonAdControllerCenter commonAdControl isVideo");
            adType = AdType.Video;
            controller = new CommonVideoAdController(context, posId, new CommonAdControlInterfaceImp());
        } else {
            Logger2.log("CommonAdView", "CommonAdControllerCenter commonAdControl not support appshowtype:" + ad.getAppShowType());
            // For example, show type 4 is logged, produces a prepare failure with code 108 and
            // records the ad as abandoned, leaving controller null.
            dispatchEvent(EVENT_VIEW_PREPARE_FAILED, null, 108);
            reportAbandon(ad);
        }

        // With an unsupported type the controller is null, so nothing is rendered.
        if (controller != null) {
            controller.render(ad);
        }
    }

    /**
     * Clearing listener also silences events that dispatchEvent has already posted, since the
     * runnable checks listener again before using it.
     */
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }

        if (listener != null) {
            listener = null;
        }
    }

    public void pause() {
        if (controller != null) {
            controller.pause();
        }
    }

    public void resume() {
        if (controller != null) {
            controller.resume();
        }
    }

    /**
     * Preloads sequentially through recursion. Each call takes the head of the list, and the next
     * call happens only from that item's completion callback, or at once when nothing is
     * downloaded. For [video, native with background, banner]: the video render succeeds (count
     * 1), the background download succeeds (count 2), the banner is skipped, and the empty list
     * reports 2.
     */
    public void preloadAds(final List<AdInfo> preloadList) {
        if (preloadList != null && !preloadList.isEmpty()) {
            // remove(0) consumes the caller's list, so the list must be mutable and is empty once
            // the run finishes.
            final AdInfo ad = preloadList.remove(0);

            if (this.isVideo(ad)) {
                Logger2.log("CommonAdView", "CommonAdControllerCenter preLoadAds:" + ad.getPkg());
                // This controller is not stored anywhere. Only its prepared and failed callbacks
                // matter, and both move on to the next ad.
                CommonVideoAdController videoController = new CommonVideoAdController(context, posId, new BaseAd2.AdListener2() {
                    @Override
                    public void onViewPrepared(View adObject) {
                        Logger2.log("CommonAdView", "CommonAdControllerCenter preLoadAds success:" + ad.getPkg());
                        preloadedCount++;
                        preloadAds(preloadList);
                    }

                    @Override
                    public void onViewPrepareFailed(int errorCode) {
                        Logger2.log("CommonAdView", "CommonAdControllerCenter preLoadAds failed:" + ad.getPkg());
                        preloadAds(preloadList);
                    }

                    @Override
                    public void onImpresssion() {

                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onWebViewReady() {

                    }
                });
                videoController.render(ad);
            } else if (isNative(ad)) {
                // A native preload only downloads the background image. An empty background moves
                // on without counting.
                String background = ad.getBackground();

                if (!TextUtils.isEmpty(background)) {
                    AdDownloader.download(context, background, false, new AdDownloader.AdLoadCallback() {
                        @Override
                        public void onSuccess(String url, String filePath, boolean fromCache) {
                            preloadedCount++;
                            preloadAds(preloadList);
                        }

                        @Override
                        public void onFailed(String url, InternalAdError error) {
                            preloadAds(preloadList);
                        }
                    });
                } else {
                    preloadAds(preloadList);
                }
            } else {
                Logger2.log("CommonAdView", "CommonAdControllerCenter preLoadAds:" + ad.getPkg() + " donnt need preload");
                preloadAds(preloadList);
            }
        } else {
            // Also reached directly for a null or empty list, which reports the current count.
            Logger2.log("CommonAdView", "CommonAdControllerCenter preLoadAds adlist is empty:" + preloadedCount);
            if (this.preloadListener != null) {
                this.preloadListener.preloadListener(preloadedCount);
            }
        }
    }

    public void prepareBanner() {
        if (controller == null) {
            return ;
        }

        if (controller instanceof CommonBannerAdController) {
            ((CommonBannerAdController)controller).prepareLoad();
        }
    }

    public void setNeedPrepareView(boolean needPrepareView) {
        this.needPrepareView = needPrepareView;
    }

    public void setFocused(boolean isFocused) {
        if (controller != null) {
            controller.onVisibilityChanged(isFocused);
        }
    }

    public class CommonAdControlInterfaceImp implements BaseAd2.AdListener2 {
        @Override
        public void onViewPrepared(View adView) {
            Logger2.log("CommonAdView", "CommonAdControllerCenter CommonAdControlInterfaceImp onViewPrepared:" + adView);
            dispatchEvent(EVENT_VIEW_PREPARED, adView, 0);
        }

        @Override
        public void onViewPrepareFailed(int errCode) {
            Logger2.log("CommonAdView", "CommonAdControllerCenter CommonAdControlInterfaceImp onViewPrepareFailed:" + errCode);
            dispatchEvent(EVENT_VIEW_PREPARE_FAILED, null, errCode);
        }

        @Override
        public void onImpresssion() {
            dispatchEvent(EVENT_IMPRESSION, null, 0);
        }

        @Override
        public void onAdClick() {
            dispatchEvent(EVENT_AD_CLICK, null, 0);
        }

        @Override
        public void onWebViewReady() {
            dispatchEvent(EVENT_WEBVIEW_READY, null, 0);
        }
    }

    /**
     * Returns early when no listener is set. It checks listener again inside the runnable because
     * destroy may clear it before the UI thread runs the task.
     */
    private void dispatchEvent(final int event, final View adView, final int errcode) {
        if (listener == null) {
            return;
        }

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }

                switch (event) {
                    case EVENT_VIEW_PREPARED:
                        // prepared success, add the ad view to root view
                        if (container == null) {
                            return ;
                        }

                        // Only video ads get the black background, and adType comes from the
                        // latest showAd call.
                        if (adType == AdType.Video) {
                            container.setBackgroundColor(context.getResources().getColor(R.color.common_ad_black_bg));
                        }

                        // Clearing first means a repeated prepared event replaces the view instead
                        // of stacking a second one.
                        container.removeAllViews();
                        container.addView(adView);

                        // The listener receives the wrapper inflatedView, which now contains
                        // adView.
                        listener.onViewPrepared(inflatedView);
                        break;

                    case EVENT_VIEW_PREPARE_FAILED:
                        listener.onViewPrepareFailed(errcode);
                        break;

                    // Web-view readiness goes to webViewReadyListener, but it still needs listener
                    // to be non-null because of the early returns above.
                    case EVENT_WEBVIEW_READY:
                        if (webViewReadyListener != null) {
                            webViewReadyListener.onWebViewReady();
                        }
                        break;

                    case EVENT_IMPRESSION:
                        if (listener != null) {
                            listener.onImpresssion();
                        }
                        break;

                    case EVENT_AD_CLICK:
                        if (listener != null) {
                            listener.onAdClick();
                        }
                        break;
                }
            }
        });
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setPreloadListener(PreloadListener listener) {
        this.preloadListener = listener;
    }
}
