/*
 * Turns an ad click URL into navigation. handleAdClick tags the URL with a click id, reports a
 * statistics event, then either opens a store link through an ACTION_VIEW intent or loads the URL
 * in a new WebView. That WebView's client sends store links met during redirects down the same
 * store path and loads other URLs itself, while its download listener hands file URLs to
 * DownloadManager. The static webViews set is shared by all instances, so creating a WebView for
 * one click tears down the ones made for earlier clicks.
 */
package app.ad.click;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RestrictTo;

import com.amber.lib.statistical.StatisticalManager;
import com.amber.lib.tools.MD5Util;
import com.lanbelor.ads.avazusdk.AvazuSdk;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ad click jump
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdClickHandler {

    public static final String AD_CLICK_TAG = "ad_click";

    public static final String MARKET_SCHEME = "market";
    public static final String PLAY_STORE_HOST = "play.google.com";
    public static final String MARKET_HOST = "market.android.com";
    public static final String PLAY_STORE_PACKAGE = "com.android.vending";// google play


    /**
     * Soft references to WebViews made by any handler; initWebView empties it and then adds only
     * the view it creates.
     */
    public static Set<SoftReference<WebView>> webViews = new HashSet<>();

    public Context context;

    public String adUnitId;
    public String placementId;
    public WebView webView;

    public static AdClickHandler create(Context context) {
        // Uses empty strings for both the ad unit id and the placement id.
        return new AdClickHandler(context, "", "");
    }

    public AdClickHandler(Context context, String adUnitId, String placementId) {
        this.context = context;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
    }

    /**
     * 处理ad点击事件
     */
    public void handleAdClick(String clickUrl) {
        // Built from the current time in milliseconds concatenated with the device id, then passed
        // to MD5Util.
        String clickId = MD5Util.a(System.currentTimeMillis() + AvazuSdk.getDeviceId());
        // 添加clickId
        if (!TextUtils.isEmpty(clickUrl)) {
            clickUrl += ("&clickid=" + clickId);
        }

        String message = "onAdClick:" + clickUrl;

        // statistical
        HashMap<String, String> extra = new HashMap<>();
        extra.put("clickid", clickId);
        // The statistics event carries the same click id that was put on the URL, so the two can
        // be matched.
        StatisticalManager.getInstance().sendEvent(context, 4, "avazu_api_ad_click", extra);

        // jump
        if (isMarketUri(clickUrl)) {
            // google play 直接跳转
            openInStore(clickUrl);
        } else {
            // 使用webview处理跳转
            initWebView();
            webView.loadUrl(clickUrl);
        }
    }

    public static void onDownloadRequested(AdClickHandler handler, String url) {
        handler.startDownload(url);
    }

    public static boolean isMarketLink(String clickUrl) {
        return isMarketUri(clickUrl);
    }

    public static void openMarketLink(AdClickHandler handler, String clickUrl) {
        handler.openInStore(clickUrl);
    }


    private void initWebView() {
        // Stops and destroys every WebView still reachable from earlier clicks, on any handler,
        // before the new one is created.
        for (SoftReference<WebView> ref : webViews) {
            WebView old = ref.get();
            if (old != null) {
                old.stopLoading();
                old.destroy();
            }
        }
        webViews.clear();
        webView = new WebView(context);
        webViews.add(new SoftReference<>(webView));

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 支持JavaScript
        webSettings.setBlockNetworkImage(true);// 阻止网络图片加载

        // Both listeners are instance fields, so their callbacks act on this handler and its
        // context.
        webView.setDownloadListener(downloadListener);

        webView.setWebViewClient(webViewClient);
    }

    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String s, String s1, String s2, String s3, long l) {
            String message = "onDownloadStart:" + s;
            onDownloadRequested(AdClickHandler.this, s);
        }
    };

    public static boolean isMarketUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        final Uri data = Uri.parse(uri);
        final String scheme = data.getScheme();
        final String host = data.getHost();

        if (PLAY_STORE_HOST.equals(host) || MARKET_HOST.equals(host) || MARKET_SCHEME.equals(scheme)) {
            return true;
        }
        return false;
    }

    /**
     * downloadManager下载文件
     *
     * @param url 下载地址
     */
    private void startDownload(String url) {
        // Empty URLs are ignored; any other URL is queued with a default DownloadManager request
        // built from it.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        downloadManager.enqueue(request);
    }

    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String message = "onPageFinished:" + url;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String message = "onReceivedError:" + failingUrl + " " + errorCode + " " + description;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String message = "shouldOverrideUrlLoading:" + url;

            // Store links leave the WebView for the store app. Every other URL is loaded by this
            // same view, and true is returned so the WebView does not also handle it.
            if (isMarketLink(url)) {
                openMarketLink(AdClickHandler.this, url);
                return true;
            }

            view.loadUrl(url);
            return true;//返回true 覆盖当前WebView 让当前WebView加载新页面
        }
    };

    /**
     * Opens the Play Store to the content id specified in {@code uri}.
     */
    private void openInStore(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK is added because the context may not be an Activity; the other flags keep the
        // store screen out of recents and history and skip the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        final PackageManager manager = context.getPackageManager();
        // Finds every activity able to view the URI; if the Play Store package is among them the
        // intent is pinned to its activity, otherwise the system chooses a handler.
        final List<ResolveInfo> resInfos = manager.queryIntentActivities(intent, 0);

        // Google Play store 包名
        String playStorePackageName = PLAY_STORE_PACKAGE;
        for (ResolveInfo info : resInfos) {
            if (playStorePackageName.equals(info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                break;
            }
        }

        // A failure to start an activity, for example when nothing handles the URI, is caught and
        // only printed.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri data = Uri.parse(uri);
        String id = data.getQueryParameter("id");
        TextUtils.isEmpty(id);
    }


}
