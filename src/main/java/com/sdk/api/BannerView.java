/*
 * Hosts a banner ad inside a RelativeLayout, with a BannerViewController rendering it and
 * IUsViewListener receiving its events. Each event is logged, reported with the milliseconds
 * elapsed since startTime, and handed to dispatchResult. dispatchResult runs on the main thread
 * and sends each result type to BannerListener and BannerPrepareWebviewListener. On a load it
 * replaces the child view and registers the whole view tree with an ImpressionTracker, whose first
 * impression sends third-party tracking URLs, updates the controller's ad status and calls
 * onBannerImpression. Preparation is started by prepareLoad, which only acts after
 * setNeedPrepareView(false) has been called.
 */
package com.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;
import android.widget.RelativeLayout;

import com.PinkiePie;

import ads.banner.BannerViewController;
import ads.banner.ImpressionTracker;
import ad.report.AdEventReporter;
import ad.report.AdView2;
import ad.report.EventReporter;
import ad.device.AdInfo;
import ads.common.Logger2;
import ads.sdk.common.TaskExecutor;
import ads.common.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 注意: 此类开放给开发者
 */
public class BannerView extends RelativeLayout implements AdView2 {
    public static final String TAG = "UsBannerView";

    /**
     * Stays null when the constructor could not get a WebViewDatabase; every use in this class
     * null-checks it, so such a view never loads or reports anything.
     */
    public BannerViewController webViewAd;
    public BannerListener listener;

    public String posId;
    public Context context;

    /**
     * Set when the controller reports a load; getPrice reads it and returns 0 until then.
     */
    public AdInfo ad;
    public Double prefabEcpm;

    public ImpressionListener impressionListener;
    public ImpressionTracker adController;
    public BannerPrepareWebviewListener prepareListener;

    /**
     * Defaults to true, and preloadWebView only calls prepareAd while this is false, so
     * setNeedPrepareView(false) must come before prepareLoad for preparation to start.
     */
    public boolean needPrepareView = true;
    /**
     * Set when preloadWebView starts preparation and not cleared anywhere in this class, so
     * prepareAd runs at most once while it stays true.
     */
    public boolean preparing = false;
    /**
     * Main-thread handler that delivers onBannerImpression from the tracker callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public int loadTimeout = 15000;//广告加载超时
    public int timeoutMs = 15 * 1000;//超时
    public int requestMode = 1;
    public long startTime;//广告开始加载时间

    /**
     * Filled by collectViews with the registered view and all its descendants, and emptied by
     * unregisterView.
     */
    public Set<View> interactiveViews = new HashSet<>();
    /**
     * Guards the impression side effects in bindImpressionListener; this class sets it but never
     * resets it, so they run at most once per instance while it stays true.
     */
    public boolean viewRegistered = false;


    /**
     * Bridges controller callbacks into this view; the int constants also serve as the result
     * types that dispatchResult branches on.
     */
    public class IUsViewListener implements BannerViewController.BannerViewListener {
        public static final int LOADED = 0;
        public static final int FAILED = 1;
        public static final int CLICKED = 2;
        public static final int PREPARED = 3;
        public static final int PREPARE_FAILED = 4;

        private IUsViewListener() {
        }

        @Override
        public void onAdPrepared() {
            Logger2.log(TAG, "banner view prepared");
            notifyWebViewResult(IUsViewListener.PREPARED, null, 0);
            final HashMap<String, String> ext = new HashMap<>();
            // Elapsed milliseconds since startTime, sent as the timing value of the event report;
            // every callback below computes it the same way.
            long interval = System.currentTimeMillis() - startTime;
            EventReporter.report(Const.Event.BannerView_onAdPrepared, null, posId, 0, interval, ext);
        }

        @Override
        public void onAdPrepareFail(int err) {
            Logger2.log(TAG, "banner view prepared failed");
            notifyWebViewResult(PREPARE_FAILED, null, err);
            final HashMap<String, String> ext = new HashMap<>();
            long interval = System.currentTimeMillis() - startTime;
            EventReporter.report(Const.Event.BannerView_onAdPrepareFail, null, posId, err, interval, ext);
        }

        @Override
        public void onLoaded(View view, int width, AdInfo adInfo) {
            Logger2.log(TAG, "banner view onLoaded:" + view);
            // The only callback that passes a width and ad info, so the LOADED branch can hand the
            // width to onBannerLoaded and track impressions for this ad.
            dispatchResult(LOADED, view, 0, width, adInfo);
            ad = adInfo;
            final HashMap<String, String> ext = new HashMap<>();
            long interval = System.currentTimeMillis() - startTime;
            EventReporter.report(Const.Event.BannerView_onLoaded, null, posId, 0, interval, ext);
        }

        @Override
        public void onFailed(int err) {
            Logger2.log(TAG, "banner view onFailed:" + err);
            // A FAILED result reaches only the prepare listener; BannerListener.onBannerFailed is
            // called only for PREPARE_FAILED.
            notifyWebViewResult(FAILED, null, err);
            final HashMap<String, String> ext = new HashMap<>();
            long interval = System.currentTimeMillis() - startTime;
            EventReporter.report(Const.Event.BannerView_onFailed, null, posId, err, interval, ext);
        }

        @Override
        public void onClicked() {
            Logger2.log(TAG, "banner view onClicked");
            notifyWebViewResult(CLICKED, null, 0);

            final HashMap<String, String> ext = new HashMap<>();
            final long interval = System.currentTimeMillis() - startTime;
            EventReporter.report(Const.Event.BannerView_onClicked, null, posId, 0, interval, ext);
        }
    }

    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * When the WebViewDatabase lookup returns null or throws, the constructor returns before
     * creating the controller.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        try {
            WebViewDatabase database = WebViewDatabase.getInstance(context);
            if(database == null) {
                Logger2.logError(TAG, "WebView data base is null");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        webViewAd =  new BannerViewController(context);
    }

    /**
     * Logging the view has became interactable, shown on the screen
     * when add has been loaded complete
     *
     * @param adInfo ad info
     */
    private void bindImpressionListener(final AdInfo adInfo) {
        // With a null adInfo the callback does nothing, so no impression is ever reported for that
        // registration.
        impressionListener = new ImpressionListener() {
            @Override
            public void onLoggingImpression() {
                if (adInfo != null && !viewRegistered) {
                    viewRegistered = true;

                    Logger2.log("UsAppLockerAd", "to report imp pkg:" + adInfo.getPkg());
                    AdEventReporter.sendTrackingUrls(adInfo.getThirdImpUrl());

                    if (webViewAd != null) {
                        webViewAd.updateAdStatus(adInfo);
                    }

                    if (listener != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBannerImpression(BannerView.this);
                            }
                        });
                    }
                }
            }
        };
        // The tracker watches this whole view; startCheck begins monitoring, and stopCheck in
        // unregisterView ends it.
        adController = new ImpressionTracker(AdSdk.getContext(), this, impressionListener);
        adController.startCheck();
    }

    /**
     * 将有互动的View进行关联
     */
    private void collectViews(Set<View> views, View view) {
        // Walks depth-first. For example, a BannerView holding one childless ad view yields a set
        // of two views, and the set drops any view that is visited twice.
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                collectViews(views, vp.getChildAt(i));
            }
        }
    }

    /**
     * 设置广告监听器, 在这个监听器里面可以获得加载状态，广告展现和点击事件
     */
    public void setBannerAdListener(BannerListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(View v, final AdInfo adInfo) {
        // Stops the previous tracker and clears the old view set first, so two trackers never
        // report for the same view.
        unregisterView();
        collectViews(interactiveViews, v);
        bindImpressionListener(adInfo);
    }

    public void unregisterView() {
        if (adController != null) {
            adController.stopCheck("unregisterView");
        }
        if (interactiveViews != null) {
            interactiveViews.clear();
        }
        this.impressionListener = null;
    }

    private void notifyWebViewResult(final int resultType, final View view, final int code) {
        // Passes width 0 and no ad info, so a PREPARED result calls onBannerLoaded with width 0.
        dispatchResult(resultType, view, code, 0, null);
    }

    private void dispatchResult(final int resultType, final View view, final int code, final int width, final AdInfo adInfo) {
        // Nothing is dispatched while no BannerListener is set, and that includes the
        // prepare-listener callbacks.
        if (listener != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (resultType == IUsViewListener.LOADED) {
                        removeAllViews();
                        addView(view);
                        // If isNeedPrepareWebview() is true, onBannerLoaded fires here with the
                        // loaded width. If it is false, it fires on PREPARED instead, with width
                        // 0.
                        if (webViewAd != null && webViewAd.isNeedPrepareWebview()) {
                            Logger2.log(TAG, "banner notifyResult onBannerLoaded type LOADED");
                            listener.onBannerLoaded(BannerView.this, width);
                        }
                        // Registering the BannerView itself means the tracker measures the whole
                        // banner, and the interaction set holds it together with the newly added
                        // ad view tree.
                        registerViewForInteraction(BannerView.this, adInfo);
                        if (prepareListener != null) {
                            prepareListener.onWebViewPreparedSuccess();
                        }

                    } else if (resultType == IUsViewListener.FAILED) {
                        if (prepareListener != null) {
                            prepareListener.onWebViewPreparedFailed(code);
                        }

                    } else if (resultType == IUsViewListener.CLICKED) {
                        listener.onBannerClicked(BannerView.this);

                    } else if (resultType == IUsViewListener.PREPARED) {
                        if (webViewAd == null) {
                            return;
                        }
                        if (!webViewAd.isNeedPrepareWebview()) {
                            Logger2.log(TAG, "banner notifyResult onBannerPrepared type PREPARED");
                            listener.onBannerLoaded(BannerView.this, width);

                        }
                    } else if (resultType == IUsViewListener.PREPARE_FAILED) {
                        listener.onBannerFailed(BannerView.this, code);
                    }
                }
            });
        }
    }

    private void dispatchResultWithAd(final int resultType, final View view, final int code, AdInfo adInfo) {
        dispatchResult(resultType, view, code, 0, adInfo);
    }

    /**
     * 预加载WebView
     */
    private void preloadWebView() {
        // The flags are checked and set on the TaskExecutor thread, not on the caller's thread.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (webViewAd != null && !preparing && !needPrepareView) {
                    Logger2.log(TAG, "Banner>>>>>>>preparedWebview()");
                    preparing = true;
                    webViewAd.prepareAd();
                }
            }
        });
    }

    @Override
    public void loadCommonAd() {
        PinkiePie.DianePie();
    }

    public void loadAd() {
    }

    @Override
    public void setCommonRawAd(AdInfo rawAd) {
        // The raw ad is dropped when there is no controller.
        if (webViewAd != null) {
            webViewAd.addCachedAd(rawAd);
        }
    }

    /**
     * 准备加载, webview的准备在这里开始
     */
    public void prepareLoad() {
        Logger2.log(TAG, "Banner>>>>>>> AdManager will load this Ad");
        Logger2.log(TAG, "prepareLoad");
        preloadWebView();
    }

    public void setNeedPrepareView(boolean needPrepareView) {
        this.needPrepareView = needPrepareView;
    }

    public boolean getNeedPrepareView() {
        return needPrepareView;
    }

    /**
     * Reports the controller's isLoaded state, or false when there is no controller.
     */
    public boolean isIsWebViewPrepared() {
        if (webViewAd != null) {
            return webViewAd.isLoaded();
        }
        return false;
    }

    /**
     * 外部通知banner destroy
     */
    public void destroy() {
        Logger2.log(TAG, "banner destroy");
        // Stops impression tracking and clears the interaction views before removing the children
        // and destroying the controller; webViewAd still holds its reference afterwards.
        this.unregisterView();
        removeAllViews();
        if (this.webViewAd != null) {
            this.webViewAd.destroy();
        }
    }

    /**
     * 返回原始出价
     */
    public float getPrice() {
        if (ad != null) {
            return ad.getPrice();
        }
        return 0;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }


    /**
     * WebView预加载监听器
     */
    public void setPrepareWebviewListener(BannerPrepareWebviewListener listener) {
        this.prepareListener = listener;
    }

    /**
     * 广告展现，点击监听接口
     */
    public interface BannerListener {

        /**
         * Called when a banner is prepared the data.
         */
        void onBannerPrepared(BannerView banner);

        /**
         * Called when a banner is loaded.
         */
        void onBannerLoaded(BannerView banner, int width);

        /**
         * Called when a banner load a failed.
         */
        void onBannerFailed(BannerView banner, int err);

        /**
         * Called when a banner is clicked.
         */
        void onBannerClicked(BannerView banner);

        /**
         * Called when a banner impression is logged.
         */
        void onBannerImpression(BannerView banner);
    }


    public interface BannerPrepareWebviewListener {
        void onWebViewPreparedSuccess();

        void onWebViewPreparedFailed(int err);
    }

    /**
    * SDK内部提供该接口做banner曝光记录
    */
    public interface ImpressionListener {
        void onLoggingImpression();
    }

    public void setLoadAdTimeout(int timeout) {
        // Only values above 100 ms are stored. For example, 101 is accepted, while 100 is rejected
        // and logged and the 15000 default stays.
        if (timeout > 100) {
            this.loadTimeout = timeout;
        } else {
            Logger2.logError(TAG, "invalid params:" + timeout + " is too short");
        }
    }


    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }


    public void setPrefabEcpm(Double ecpm) {
        this.prefabEcpm = ecpm;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onResume() {
        // Does nothing until a view has been registered, because adController is only created in
        // bindImpressionListener; the same holds for onPause.
        if (adController != null) {
            adController.resumeImpressionCheck();
        }
    }

    public void onPause() {
        if (adController != null) {
            adController.pauseImpressionCheck();
        }
    }

}
