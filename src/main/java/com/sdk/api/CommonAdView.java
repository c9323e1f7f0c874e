/*
 * Requests a batch of ads and shows or preloads them inside a RelativeLayout. preLoad checks
 * network, API level and posId, then asks an AdLoader2 for ads in PRELOAD mode. The loader
 * callback appends the ads to adList, and the shared loadMode decides whether showNextAd pops and
 * shows the first ad or preloadAds hands a copy of the list to the CommonAdView2 controller.
 * Controller events return through the two inner listener classes into notifyResult, which on the
 * main thread swaps the displayed view and calls CommonLoadListener. Preload outcomes go to
 * CommonPreLoadListener through notifyPreloadResult. A shown ad that fails to prepare is replaced
 * by the next one in adList until the list runs out.
 */
package com.sdk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ads.banner.CommonAdView2;
import ad.report.AdEventReporter;
import ad.report.AdLoader2;
import ad.report.AdResponse;
import ad.report.EventReporter;
import ad.device.AdInfo;
import ads.common.Logger2;
import ads.common.NetworkUtils;
import ads.sdk.common.TaskExecutor;
import ads.common.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * controller for load and show wrapper
 * 注意: 此类开放给开发者
 */
public class CommonAdView extends RelativeLayout {
    public static final String TAG = "CommonAdView";
    public String posId;
    /**
     * Queue of received ads: responses append to it, showNextAd removes from the front, and
     * preloadAds copies it without clearing.
     */
    public List<AdInfo> adList = new ArrayList<>();
    public boolean preloading = false;

    public Context context;

    /**
     * Number of ads asked for, passed to the loader on every requestAds.
     */
    public int adNum = 10;
    public AdInfo currentAd = null;
    /**
     * Starts as LOAD; preLoad switches it to PRELOAD and nothing in this class switches it back,
     * so it also routes every later loader result.
     */
    public LoadMode loadMode = LoadMode.LOAD;
    public CommonAdView2 adController;
    public boolean videoOnlyWifi = false;
    public int requestMode = 1;
    public AdLoader2 adLoader;
    public AdLoader2.AdLoadListener loadListenerInternal;
    public CommonLoadListener loadListener;
    public WebViewReadyListener webViewReadyListener;
    public CommonPreLoadListener preLoadListener;
    public Double prefabEcpm;

    public static final int PRELOAD_SUCCESS = 1;
    public static final int PRELOAD_FAILED = 2;

    /**
     * 暴露状态，监听器
     */
    public static final int LOADED = 1;
    public static final int FAILED = 2;
    public static final int WebViewReady = 3;
    public static final int SHOW = 4;
    public static final int CLICK = 5;

    public enum LoadMode {
        LOAD, PRELOAD
    }


    /**
     * Creates the controller and wires both inner listeners. initLoadListener only builds the
     * loader callback; the loader itself is created lazily in requestAds.
     */
    public CommonAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adController = new CommonAdView2(context);
        adController.setListener(new CommonAdControllerListener());
        adController.setWebViewReadyListener(new CommonAdWebViewReadyListener());
        initLoadListener();
    }

    public CommonAdView(Context context) {
        this(context, null);
    }

    /**
     * 将广告列表传入预加载
     */
    private void preloadAds() {
        // A null or empty list reports preload failure code 124 with a count of 0.
        if (adList == null || adList.isEmpty()) {
            notifyPreloadResult(PRELOAD_FAILED, 124, 0);
            return;
        } else {
            // The controller reports how many ads it preloaded, and that count becomes the num
            // passed to onAdPreLoaded.
            adController.setPreloadListener(new CommonAdView2.PreloadListener() {
                @Override
                public void preloadListener(int adNum) {
                    CommonAdView.this.notifyPreloadResult(PRELOAD_SUCCESS, 0, adNum);
                }
            });
            // A copy is handed over, so later appends to adList don't reach the controller's list;
            // adList itself keeps its ads.
            adController.preloadAds(new ArrayList<>(adList));
        }
    }

    /**
     * Should be called when host activity's onResume() invoked.
     */
    public void onResume() {
        if (adController != null) {
            adController.resume();
        }
    }

    /**
     * Should be called when host activity's onPause() invoked.
     */
    public void onPause() {
        if (adController != null) {
            adController.pause();
        }
    }

    /**
     * Should be called when the ad is no longer use for destroy.
     */
    public void onDestroy() {
        // Clearing loadListener also makes any notifyResult runnables already posted return
        // without calling back.
        if (adController != null) {
            adController.destroy();
        }
        if(loadListener != null){
            loadListener = null;
        }
    }

    public void setPosId(String posId) {
        this.posId = posId;
        // The controller gets the new id, but an AdLoader2 that already exists keeps the posId it
        // was built with.
        adController.setPosId(posId);
    }

    public class CommonAdWebViewReadyListener implements CommonAdView2.WebViewReadyListener{

        private CommonAdWebViewReadyListener() {
        }

        @Override
        public void onWebViewReady() {
            notifyResult(WebViewReady, null, 0);
        }
    }

    public class CommonAdControllerListener implements CommonAdView2.AdEventListener {

        private CommonAdControllerListener() {
        }

        @Override
        public void onViewPrepared(View view) {
            Logger2.log(TAG, "CommonAd onViewPrepared");
            notifyResult(LOADED, view, 0);
        }

        @Override
        public void onViewPrepareFailed(int err) {
            // If ads remain, the failure is not reported and the next ad is shown. For example,
            // with [B, C] left after A fails, B is shown; err reaches the listener as FAILED only
            // when no ad is left.
            Logger2.log(TAG, "CommonAd onViewPrepareFailed:" + err);
            //尝试继续播放
            if (adList == null || adList.isEmpty()) {
                notifyResult(FAILED, null, err);
            } else {
                showNextAd();
            }
        }

        @Override
        public void onImpresssion() {
            notifyResult(SHOW, null, 0);
        }

        @Override
        public void onAdClick() {
            notifyResult(CLICK, null, 0);
        }
    }

    public boolean canShow() {
        if (adController != null) {
            return adController.isAvailable();
        }
        return false;
    }

    /**
     * 设置静音
     */
    public void setDefaultMute(boolean mute) {
        if (adController != null) {
            adController.setFocused(mute);
        }
    }

    public void setVideoOnlyWifi(boolean wifi) {
        this.videoOnlyWifi = wifi;
    }

    /**
     * 接收广告加载回调结果
     */
    private void initLoadListener() {
        loadListenerInternal = new AdLoader2.AdLoadListener() {
            @Override
            public void onAdLoaded(AdResponse response) {
                // Ads from a non-null response are appended even when adList already holds ads; a
                // response with no ads falls through to onFailed(null), which gives code 124.
                if (response != null) {
                    adList.addAll(response.getAds());
                    Logger2.log(TAG, "CommonAd ad response load success:" + adList.size() +
                            " loadmode:" + loadMode);
                    if (adList.size() > 0) {
                        switch (loadMode) {
                            case LOAD:
                                showNextAd();
                                break;
                            case PRELOAD:
                                preloadAds();
                                break;
                        }
                    } else {
                        onFailed(null);
                    }
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(AdResponse response) {
                // 124 applies when the response is null; otherwise the response's own error code
                // is used.
                int errCode = 124;
                if (response != null) {
                    errCode = response.getErrorCode();
                    Logger2.log(TAG, "CommonAd ad response load error:" + errCode +
                            " loadmode:" + loadMode);
                }
                // In PRELOAD mode the failure goes to the preload listener, which also clears
                // preloading; in LOAD mode it goes to CommonLoadListener.
                switch (loadMode) {
                    case LOAD:
                        notifyResult(FAILED, null, errCode);
                        break;
                    case PRELOAD:
                        notifyPreloadResult(PRELOAD_FAILED, errCode, 0);
                        break;
                }
            }
        };
    }

    /**
     * 展示下一个在预加载队列的广告
     */
    private void showNextAd() {
        if (adList == null || adList.isEmpty()) {
            notifyResult(FAILED, null, 124);
        } else {
            // Takes ads in order. With [A, B, C], A becomes currentAd and [B, C] remains for
            // retries after a failed prepare.
            AdInfo ad = adList.remove(0);
            currentAd = ad;
            // The current wifi-only setting is applied when the ad is shown, not when it was
            // received.
            ad.setVideoOnlyWifi(videoOnlyWifi);
            adController.showAd(ad);
        }
    }


    /**
     * 广告的预加载接口
     */
    public void preLoad() {
        // Failed checks report through notifyResult, so they reach CommonLoadListener.onAdFailed
        // rather than the preload listener, and preloading is left unchanged.
        if (!checkLoadConditions()) {
            return;
        }

        // preloading is cleared when a preload result is reported. While a preload is in
        // progress, every further preLoad() reports FAILED with code 119.
        if (preloading) {
            notifyResult(FAILED, null, 119);
        } else {
            Logger2.log(TAG, "CommonAd ad response preLoad start");
            preloading = true;
            loadMode = LoadMode.PRELOAD;
            requestAds();
        }
    }

    /**
     * 注: 此函数已停用, 请使用preLoad()
     */
    public void loadAd() {
    }

    /**
     * 开放接口
     */
    public void loadAdFromList(ArrayList adList) {
    }

    /**
     * 分发广告加载结果
     */
    private void notifyResult(final int resultType, final View view, final int errCode) {
        // With no load listener nothing is dispatched, including the WebViewReady notification
        // meant for webViewReadyListener.
        if (loadListener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may clear the listener between posting and
                    // running.
                    if (loadListener == null) {
                        return;
                    }
                    if (resultType == LOADED) {
                        // Replaces any earlier child with the prepared view before the listener is
                        // told. The success report carries errCode 0, since onViewPrepared passes
                        // 0.
                        removeAllViews();
                        addView(view);
                        loadListener.onAdLoaded(CommonAdView.this);
                        EventReporter.report(Const.Event.BS_LOAD_SUCCESS,
                                null, posId, errCode, 0);
                        Logger2.log(TAG, "CommonAd ad notifyResult view success");
                    } else if (resultType == FAILED) {
                        loadListener.onAdFailed(CommonAdView.this, errCode);
                        EventReporter.report(Const.Event.BS_LOAD_FAIL,
                                null, posId, errCode, 0);
                        Logger2.log(TAG, "CommonAd ad notifyResult view failed:" + errCode);
                    }else if(resultType == WebViewReady){
                        if(webViewReadyListener != null){
                            webViewReadyListener.onWebViewReady();
                        }
                    } else if (resultType == SHOW) {
                        if (loadListener != null) {
                            loadListener.onAdImpression();
                        }
                    } else if (resultType == CLICK) {
                        if (loadListener != null) {
                            loadListener.onAdClicked();
                        }
                    }
                }
            });
        }
    }


    private void notifyPreloadResult(final int type, final int err, final int num) {
        // Cleared before the listener check, so preLoad can start again even when no preload
        // listener is set.
        preloading = false;
        if (preLoadListener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (type == PRELOAD_SUCCESS) {
                        preLoadListener.onAdPreLoaded(num);
                        Logger2.log(TAG, "CommonAd ad notifyPreloadResult success");
                    } else if (type == PRELOAD_FAILED) {
                        preLoadListener.onAdPreloadFailed(err);
                        Logger2.log(TAG, "CommonAd ad notifyPreloadResult failed:" + err);
                    }
                }
            });
        }
    }

    /**
     * Set up a listener for load results, impressions and clicks.
     */
    public void setCommonAdLoadListener(CommonLoadListener listener) {
        loadListener = listener;
    }

    public void setWebViewReadyListener(WebViewReadyListener listener){
        webViewReadyListener = listener;
    }

    public void setCommonAdPreLoadListener(CommonPreLoadListener listener) {
        preLoadListener = listener;
    }

    private void setAdShowed(final AdInfo adInfo) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.updateAdRecord(posId, adInfo);
            }
        });
    }

    public float getPrice() {
        // Price of the ad most recently taken by showNextAd, or 0 before any was shown.
        if (currentAd != null) {
            return currentAd.getPrice();
        }
        return 0;
    }

    public String getPosId() {
        // Returns the current ad's own posid, not the posId field, and "0" before any ad was
        // shown.
        if (currentAd != null) {
            return currentAd.getPosid();
        }
        return "0";
    }

    public String getPkg() {
        if(currentAd != null){
            return currentAd.getPkg();
        }
        return "";
    }





    public void prepareLoad() {
        if (adController != null) {
            adController.prepareBanner();
        }
    }

    /**
     * 检查加载条件，条件不满足时通知失败
     */
    private boolean checkLoadConditions() {
        // Checks run in order and the first failure wins: no network gives 115, API level below 14
        // gives 127, and a null or empty posId gives 129.
        if (!NetworkUtils.isNetworkConnected(context)) {
            notifyResult(FAILED, null, 115);
            return false;
        }
        if (Build.VERSION.SDK_INT < 14) {
            notifyResult(FAILED, null, 127);
            return false;
        }
        if (TextUtils.isEmpty(posId)) {
            notifyResult(FAILED, null, 129);
            return false;
        }
        return true;
    }

    private void requestAds() {
        // The loader is built once with the posId of the first request, given the callback from
        // initLoadListener, and reused for every later request.
        if (adLoader == null) {
            adLoader = new AdLoader2(posId);
            adLoader.setAdLoadListener(loadListenerInternal);
        }

        if (prefabEcpm != null) {
            // For example, a prefabEcpm of 1.5 sends "bidf" as "1.5"; when prefabEcpm is null no
            // extras are set here.
            Map<String, String> extras = new HashMap<>();
            extras.put("bidf", String.valueOf(prefabEcpm));
            adLoader.setExtraParams(extras);
        }
        adLoader.setAdNum(adNum);
        adLoader.setRequestMode(requestMode);

        // Preload is only switched on here, in PRELOAD mode.
        if (loadMode == LoadMode.PRELOAD) {
            adLoader.setPreload(true);
        }
        adLoader.load();
    }

    /**
     * 开放接口
     */
    public void setPrefabEcpm(Double ecpm){
        this.prefabEcpm = ecpm;
    }

    public void setAdNum(int num) {
        this.adNum = num;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    /**
     * 广告准备接口，banner广告调整是否需要准备店面
     */
    public void setBannerNeedPrepareView(boolean needPrepare) {
        this.adController.setNeedPrepareView(needPrepare);
    }


    /**
     * 广告展现，点击监听接口
     */
    public interface CommonLoadListener {
        void onAdLoaded(CommonAdView adView);

        void onAdFailed(CommonAdView adView, int err);

        void onAdImpression();

        void onAdClicked();
    }

    public interface CommonPreLoadListener {
        void onAdPreLoaded(int num);

        void onAdPreloadFailed(int err);
    }

    public interface WebViewReadyListener{
        void onWebViewReady();
    }

}
