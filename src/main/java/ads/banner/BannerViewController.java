/*
 * Drives one banner slot from ad fetch to rendered view. load() starts a timeout, then either
 * reuses cached AdInfo entries or asks an AdLoader2 for a batch whose listener appends results to
 * the cache. loadNextAd() pops cached ads until one passes the banner check and decodes, then
 * renders it on a background thread through a BannerAdController that reports to a fresh
 * BannerAdCallback. The callback hands the view to notifyLoaded, which sizes it to the screen
 * before giving it to the listener. The loading flag gates the outcome callbacks: failure and
 * loaded paths clear it, so later outcomes are dropped until the next load().
 */
package ads.banner;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.sdk.api.AdSdk;
import com.sdk.api.AdStatus;
import com.sdk.api.Const;
import com.sdk.imp.base.HtmlBannerWebView;
import com.sdk.imp.base.mraid.MraidBridge;

import ads.sdk.banner.click.ClickHandler;
import ad.report.AdEventReporter;
import ad.report.AdLoader2;
import ad.report.AdResponse;
import ad.report.EventReporter;
import ad.device.AdInfo;
import ads.common.DeviceUtils;
import ads.common.Logger2;
import ads.sdk.common.TaskExecutor;
import ads.common.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BannerViewController {

    private static final String TAG = "UsBannerView";

    /** need_prepare_webview 为 true*/
    public static final String FLAG_ONE = "1";
    public static final String FLAG_TWO = "2";

    /**
     * 10 * 60 * 1000 = 600000 ms, used by startTimeout unless setTimeoutMillis supplies a positive
     * value.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10 * 60 * 1000;
    /**
     * Batch size given to AdLoader2.setAdNum when load() first creates the loader.
     */
    public static final int MAX_LOAD_COUNT = 10;

    public Context context;

    public BannerAdCallback adHolder;
    public BannerViewListener listener;

    public AdLoader2.AdLoadListener adListener;

    /**
     * Set only in notifyLoaded after layout succeeds and never reset here, so isLoaded stays true
     * after the first render.
     */
    public boolean loaded;

    /**
     * True from load() or addLoadedAds until a failure or loaded outcome; the notify methods check
     * it, so a late timeout or render result after that outcome is ignored.
     */
    public boolean loading;

    /**
     * FIFO queue of candidate ads: loader results, addLoadedAds and addCachedAd append at the end,
     * and loadNextAd removes from the front.
     */
    public List<AdInfo> cachedAds = new ArrayList<>();

    public String slotId;
    public AdLoader2 adLoader;

    /**
     * Replaced by each startTimeout and nulled by cancelTimeout; when it fires, code 128 goes
     * through notifyPrepareFailed.
     */
    public Timer timeoutTimer;

    /**
     * Set by BannerAdCallback.onLoaded2 so destroy() can release the last rendered web view.
     */
    public HtmlBannerWebView htmlWebView;

    public MraidBridge.MraidWebView mraidWebView;
    public int timeoutMillis = DEFAULT_TIMEOUT_MS;

    public int position = 1;
    /**
     * When true, ads are rendered right after prepared is signalled and the timeout keeps running
     * through onAdPrepared; when false, prepareAd drives rendering and the prepared signal cancels
     * the timeout.
     */
    public boolean needPrepareWebview = true;
    public boolean prepareStarted = false;

    /**
     * Sent as the "bidf" extra on fetches while non-null.
     */
    public Double bidFloor;

    /**
     * Last html and MRAID mode chosen in parseHtmlData; both are copied into locals before the
     * background render is posted.
     */
    public String htmlData = "";

    public boolean mraidTest = false;

    /**
     * Passed to adLoader.setShowType; setShowType accepts only 1, 2 or 3.
     */
    public int showType = 1;

    public BannerViewController(Context context) {
        this.context = context;
        // onAdLoaded appends the response ads and signals prepared, then renders the next cached
        // ad if webview preparation is wanted or the cache is empty, in which case loadNextAd
        // reports 124.
        adListener = new AdLoader2.AdLoadListener() {
            @Override
            public void onAdLoaded(AdResponse response) {
                if (response != null) {
                    Logger2.i(TAG, "banner ad response load success:" + needPrepareWebview);
                    cachedAds.addAll(response.getAds());
                    if (cachedAds.size() > 0) {
                        notifyPreparedIfCached();
                    }
                    if (needPrepareWebview || cachedAds.isEmpty()) {
                        loadNextAd();
                    }
                    Map<String, String> extras = new HashMap();
                    extras.put("need_prepare_webview", needPrepareWebview ? FLAG_ONE : "0");
                    extras.put("ad_count", "" + response.getAds().size());
                    EventReporter.report(Const.Event.BannerViewController_onAdLoaded,null,slotId,0,0,extras);
                } else {
                    onFailed(response);
                }
            }

            @Override
            public void onFailed(AdResponse response) {
                int errorCode;
                if (response != null) {
                    errorCode = response.getErrorCode();
                    Logger2.e(TAG, "banner ad response load error :" + errorCode);
                } else {
                    // A null response maps to 124, the same code loadNextAd uses for an empty
                    // cache.
                    errorCode = 124;
                }
                notifyPrepareFailed(errorCode);
                Map<String, String> extras = new HashMap();
                extras.put("need_prepare_webview",needPrepareWebview?FLAG_ONE:"0");
                EventReporter.report(Const.Event.BannerViewController_onFailed,null,slotId,0,0,extras);
            }
        };
    }

    /**
     * Starts a load from externally supplied ads instead of fetching; ignored while loading or for
     * null or empty input, and unlike load() it starts no timeout.
     */
    public void addLoadedAds(List<AdInfo> inAds) {
        if (loading || inAds == null || inAds.isEmpty()) return;
        loading = true;
        cachedAds.addAll(inAds);
        loadNextAd();
    }

    public boolean isNeedPrepareWebview() {
        return needPrepareWebview;
    }

    /**
     * The first call always renders the next cached ad; later calls render again only when
     * needPrepareWebview is false.
     */
    public void prepareAd() {
        if (!prepareStarted) {
            Logger2.i(TAG, "prepareLoad");
            loadNextAd();
            prepareStarted = true;
        } else {
            if (needPrepareWebview) return;
            loadNextAd();
        }
    }

    /**
     * Stops the timer, destroys whichever web views were rendered and drops the callbacks;
     * cachedAds and loading are left unchanged.
     */
    public void destroy() {
        Logger2.i(TAG, "banner controller destroy");
        cancelTimeout();
        if (htmlWebView != null) {
            htmlWebView.destroy();
        }
        if (mraidWebView != null) {
            mraidWebView.destroy();
        }
        // Notifications already posted to the main thread then find listener null and skip the
        // callback.
        adListener = null;
        adHolder = null;
        listener = null;
    }

    private void notifyPreparedIfCached() {
        if (cachedAds != null && !cachedAds.isEmpty()) {
            notifyAdPrepared();
        }
    }

    /**
     * With needPrepareWebview false the prepared signal ends the timed phase, so the timeout is
     * cancelled; otherwise it runs on until render succeeds or fails. loading is not cleared, so a
     * later render can still be delivered.
     */
    private void notifyAdPrepared() {
        if (!needPrepareWebview) {
            cancelTimeout();
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loading && listener != null) {
                    listener.onAdPrepared();
                }
            }
        });
    }

    /**
     * Clears loading only inside the main-thread runnable; if loading is already false because an
     * outcome was delivered, the failure is swallowed.
     */
    private void notifyPrepareFailed(final int errorCode) {
        cancelTimeout();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    if (listener != null) {
                        listener.onAdPrepareFail(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Same pattern as notifyPrepareFailed but reports through onFailed; used for render and
     * deeplink errors.
     */
    private void notifyFailed(final int errorCode) {
        cancelTimeout();
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    loading = false;
                    if (listener != null) {
                        listener.onFailed(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Unlike the other notify methods, it calls the listener on the calling thread instead of
     * posting to the main thread; if applyLayoutParams fails the listener gets onFailed(125) and
     * loaded stays false.
     */
    private void notifyLoaded(int type, View view, int slotType, AdInfo ad) {
        Logger2.i(TAG, "banner controller notifyLoaded:" + loading);
        cancelTimeout();
        if (loading) {
            loading = false;
            if (listener != null) {
                if (applyLayoutParams(type, view)) {
                    loaded = true;
                    listener.onLoaded(view, slotType, ad);
                } else {
                    listener.onFailed(125);
                }
            }
        }
    }

    /**
     * Accepts an ad only when its app show type is 2 and its encoded html is non-empty; loadNextAd
     * abandons other ads.
     */
    public boolean isBannerAd(AdInfo ad) {
        return ad != null && ad.getAppShowType() == 2 && !ad.getHtml().isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void updateAdStatus(AdInfo adInfo) {
        if (adInfo != null) {
            Logger2.i(TAG, "banner ad to update AdStatus :" + adInfo.getTitle());
            AdEventReporter.updateAdRecord(adInfo.getPosid(), adInfo);
        }
    }

    public void setListener(BannerViewListener listener) {
        this.listener = listener;
    }

    public void addCachedAd(AdInfo ad) {
        if (ad != null) {
            cachedAds.add(ad);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Guards against re-entry and starts the timeout first, so the missing-slot failure (129) also
     * cancels that timer through notifyPrepareFailed.
     */
    public void load() {
        if (loading) return;
        loading = true;
        startTimeout();
        if (TextUtils.isEmpty(slotId)) {
            notifyPrepareFailed(129);
            return;
        }
        // Cached ads skip the network: prepared is signalled, and rendering starts now only when
        // needPrepareWebview is set; otherwise prepareAd renders later.
        if (!cachedAds.isEmpty()) {
            Logger2.i(TAG, "banner has cache ad data");
            notifyAdPrepared();
            if (needPrepareWebview) loadNextAd();
            return;
        }
        // The loader is created once per controller and reused; ad count and listener are set only
        // here.
        if (adLoader == null) {
            adLoader = new AdLoader2(slotId);
            adLoader.setAdNum(MAX_LOAD_COUNT);
            adLoader.setAdLoadListener(adListener);
        }
        // A null floor leaves the loader's extras untouched.
        if (bidFloor != null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("bidf", String.valueOf(bidFloor));
            adLoader.setExtraParams(extras);
        }
        adLoader.setShowType(showType);
        adLoader.load();

        Map<String, String> extras = new HashMap();
        EventReporter.report(Const.Event.BannerViewController_loadAd,null,slotId,0,0,extras);
    }

    /**
     * Pops ads from the front until one starts rendering, marks each rejected ad ABANDON and
     * recurses. Example: with [A (not banner), B (valid)], A is abandoned and B rendered; an empty
     * queue reports 124. A null entry is removed without recursing, which ends this attempt with
     * no callback.
     */
    private void loadNextAd() {
        if (cachedAds == null || cachedAds.isEmpty()) {
            notifyPrepareFailed(124);
        } else {
            AdInfo ad = cachedAds.remove(0);
            if (ad != null && !loadFromAd(ad)) {
                Logger2.i(TAG, "banner has cache ad data");
                AdEventReporter.updateAdRecordWithStatus(slotId, ad, AdStatus.ABANDON);
                loadNextAd();
            }
        }
    }

    /**
     * Non-positive values are ignored; the value applies from the next startTimeout.
     */
    public void setTimeoutMillis(int timeoutMillis) {
        if (timeoutMillis > 0) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    public void setNeedPrepareWebview(boolean needPrepareWebview) {
        this.needPrepareWebview = needPrepareWebview;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setBidFloor(Double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public void setShowType(int showType) {
        // Any other value is ignored and the previous show type kept.
        if (showType == 1 || showType == 3 ||
                showType == 2) {
            this.showType = showType;
        }
    }

    /**
     * Returns false for null or non-banner ads, after reporting the rejection with extension and
     * show type; otherwise returns parseHtmlData's result.
     */
    public boolean loadFromAd(AdInfo ad) {
        if (ad == null) {
            return false;
        }
        if (!isBannerAd(ad)) {
            Logger2.e(TAG, ad.getTitle() + " is not banner ad,ad extension :" + ad.getExtension() + ",showtype:" + ad.getAppShowType());
            Map<String, String> extras = new HashMap<>();
            extras.put("need_prepare_webview", needPrepareWebview ? FLAG_ONE : "0");
            extras.put("ad_extension", ad.getExtension());
            extras.put("showType", ad.getAppShowType() + "");
            EventReporter.report(Const.Event.BannerViewController_loadBannerFromAd, null, slotId, 0, 0, extras);
            return false;
        }
        return parseHtmlData(ad);
    }

    /**
     * Base64-decodes the ad html; decode errors or empty output return false so loadNextAd moves
     * on. True only means a render was scheduled, and its result arrives later through
     * BannerAdCallback.
     */
    private boolean parseHtmlData(AdInfo ad) {
        Map<String, String> extras = new HashMap();
        extras.put("need_prepare_webview", needPrepareWebview ? FLAG_ONE : "0");
        extras.put("html",ad.getHtml());
        EventReporter.report(Const.Event.BannerViewController_parseHtmlData,null,slotId,0,0,extras);
        if (ad == null || context == null || TextUtils.isEmpty(ad.getHtml())) return false;
        byte[] bytes = null;
        try {
            bytes = Base64.decode(ad.getHtml(), Base64.DEFAULT);
        } catch (Exception e) {
            Logger2.i(TAG, "banner Base64 decode html error");
            return false;
        }
        if (bytes == null || bytes.length == 0) {
            Logger2.i(TAG, "banner parse html is empty");
            return false;
        }
        // A forced MRAID test model replaces the html and forces MRAID mode; otherwise the decoded
        // bytes become the html, MRAID mode follows getFw() == 5, and enabled non-empty test data
        // overrides the html.
        if (AdSdk.isForceUseMraidTestModel()) {
            htmlData = AdSdk.mraidTestModel;
            mraidTest = true;
        } else {
            htmlData = new String(bytes);
            if (ad.getFw() == 5) {
                mraidTest = true;
            } else {
                mraidTest = false;
            }
            if (AdSdk.isTestDataEnable() && !TextUtils.isEmpty(TestData.testData)) {
                htmlData = TestData.testData;
            }
        }
        // A new callback is created for each rendered ad, so click and load results refer to the
        // latest ad. The runnable uses the callback and html captured when it is posted.
        final BannerAdCallback holder = new BannerAdCallback(ad);
        final String html = htmlData;
        final boolean mraid = mraidTest;
        adHolder = holder;
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                new BannerAdController(context,
                        holder,
                        html, mraid, slotId).load();
            }
        });
        return true;
    }

    public BannerAdCallback getAdHolder() {
        return adHolder;
    }

    private void reportAdData(final AdInfo adInfo) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdEventReporter.updateAdRecord(slotId, adInfo);
            }
        });
    }

    /**
     * Returns false for type 0, a null view, or any exception such as a missing adHolder;
     * non-positive ad dimensions leave the view's params unchanged but still return true.
     */
    private boolean applyLayoutParams(int type, View view) {
        if (type == 0 || view == null) return false;
        try {
            AdInfo ad = adHolder.getAd();
            FrameLayout.LayoutParams params = null;
            int width = DeviceUtils.dp2px(ad.getWidth(), context);
            int height = DeviceUtils.dp2px(ad.getHeight(), context);
            if (width > 0 && height > 0) {
                params = new FrameLayout.LayoutParams(width, height);
            }
            if (params != null) {
                int maxWidth = DeviceUtils.getScreenWidth(context);
                int maxHeight = DeviceUtils.getScreenHeight(context);
                // shrink to fit the screen, keeping the aspect ratio
                if (maxWidth < params.width || maxHeight < params.height) {
                    // Compares aspect ratios by cross-multiplying. Example: 600x300 px on a
                    // 400x800 screen gives 480000 > 120000, so width binds: scale 400/600 gives
                    // 400x200.
                    if (params.width * maxHeight > params.height * maxWidth) {
                        float scale = (float) maxWidth / params.width;
                        params.width = maxWidth;
                        params.height = (int) (height * scale);
                    } else {
                        float scale = (float) maxHeight / params.height;
                        params.height = maxHeight;
                        params.width = (int) (width * scale);
                    }
                }
                view.setLayoutParams(params);
            }
        } catch (Exception e) {
            Log.e("stacktrace_tag", "stackerror:", e);
            return false;
        }
        return true;
    }

    /**
     * Cancels any earlier timer so only one is pending; the task runs on the Timer's own thread,
     * and notifyPrepareFailed moves the callback to the main thread.
     */
    private void startTimeout() {
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                cancelTimeout();
                notifyPrepareFailed(128);
            }
        }, timeoutMillis);
    }

    private void cancelTimeout() {
        if (timeoutTimer != null) {
            // A cancelled Timer cannot schedule again, so the field is nulled and startTimeout
            // builds a new one.
            timeoutTimer.purge();
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * onAdPrepared and onAdPrepareFail cover the fetch or cache phase, and onLoaded and onFailed
     * cover rendering; the position argument of onLoaded receives ad.getPcache().
     */
    public interface BannerViewListener {

        void onAdPrepared();

        void onAdPrepareFail(int errorCode);

        void onLoaded(View view, int position, AdInfo ad);

        void onFailed(int errorCode);

        void onClicked();
    }

    /**
     * Inner class with access to the controller's fields; parseHtmlData creates one per rendered
     * ad and gives it to BannerAdController, which reports back through these methods.
     */
    public class BannerAdCallback implements BannerAdController.BannerAdListener {

        public AdInfo ad;

        public BannerAdCallback(AdInfo ad) {
            this.ad = ad;
        }

        /**
         * A click on the MRAID web view opens the ad's package url through that web view; an empty
         * url does nothing.
         */
        private void bindClickListener(final MraidBridge.MraidWebView webView) {
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad != null) {
                        String url = ad.getPkgUrl();
                        if (TextUtils.isEmpty(url)) return;
                        Logger2.i(TAG, "banner mraid register perform click");
                        webView.handleClickUrl(url);
                    }
                }
            });
        }

        /**
         * Keeps the rendered web view for destroy(): an HtmlBannerWebView directly, or each
         * MraidWebView child of a FrameLayout, the last one found winning and each getting the
         * click handler. A null view produces no callback, so loading stays set until the timeout.
         */
        @Override
        public void onLoaded2(View view) {
            Logger2.i(TAG, "banner controller onBannerLoaded:" + view);
            if (view != null) {
                if (view instanceof HtmlBannerWebView) {
                    htmlWebView = (HtmlBannerWebView) view;
                } else if (view instanceof FrameLayout) {
                    FrameLayout f = (FrameLayout) view;
                    for (int i = 0; i < f.getChildCount(); i++) {
                        View v = f.getChildAt(i);
                        if (v != null) {
                            if (v instanceof MraidBridge.MraidWebView) {
                                MraidBridge.MraidWebView webView = (MraidBridge.MraidWebView) v;
                                mraidWebView = webView;
                                if (ad != null) {
                                    bindClickListener(webView);
                                }
                            }
                        }
                    }
                }
                notifyLoaded(ad.getAppShowType(), view, ad.getPcache(), ad);
            }
        }

        @Override
        public void onLoadFailed(int errorCode) {
            notifyFailed(errorCode);
        }

        /**
         * Skippable only while the ad's cache is still valid; without an ad it returns false.
         */
        public boolean isSkippable() {
            if (ad != null) {
                return ad.isCacheValid();
            }
            return false;
        }

        /**
         * Click tracking urls are sent only when a listener is attached.
         */
        @Override
        public void onClicked2() {
            if (listener != null) {
                listener.onClicked();
                if (ad != null) {
                    Logger2.i(TAG, "banner report clicktrackingurl");
                    AdEventReporter.sendTrackingUrls(ad.getClickTrackingUrl());
                }
            }
        }

        /**
         * Builds an AdInfo from the uri's pkg, pkg_url and link parameters with mt type 4 for
         * ClickHandler; any exception becomes notifyFailed(126), which is ignored if loading has
         * already ended.
         */
        @Override
        public void onDeeplink(Uri uri) {
            if (uri != null) {
                Logger2.i(TAG, "banner handle deeplink");
                try {
                    String pkg = uri.getQueryParameter("pkg");
                    String pkgUrl = uri.getQueryParameter("pkg_url");
                    String localUrl = uri.getQueryParameter("link");
                    AdInfo c = AdInfo.ofPackage(pkg);
                    c.setMtType(4);
                    c.setPkgUrl(pkgUrl);
                    c.setDeepLink(localUrl);
                    ClickHandler.handle(context,c.getPosid(), c,null);
                } catch (Exception e) {
                    notifyFailed(126);
                }
            }
        }

        public AdInfo getAd(){
            return ad;
        }

        /**
         * Reports an event tagged with this callback's ad and the controller's current slot id.
         */
        public void reportEvent(Const.Event event, int code, long cost, Map<String, String> extras) {
            EventReporter.report(event, ad, slotId, code, cost, extras);
        }

        /**
         * Same record update as updateAdStatus, keyed by this callback's ad posid.
         */
        public void syncAdStatus() {
            if (ad != null) {
                Logger2.i(TAG, "banner ad to update AdStatus :" + ad.getTitle());
                AdEventReporter.updateAdRecord(ad.getPosid(), ad);
            }
        }
    }

}
