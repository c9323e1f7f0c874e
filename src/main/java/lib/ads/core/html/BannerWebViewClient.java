package lib.ads.core.html;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.imp.base.BaseHtmlWebView;

/**
 * The web view client of an HTML banner: once the page has loaded, a navigation is the user's
 * click on the ad, reported with the link instead of being loaded in the banner.
 */
public class BannerWebViewClient extends WebViewClient {

    public static final int ERROR_LOAD_FAILED = 125;

    private final WebViewCallback callback;
    private final Context context;
    private final BaseHtmlWebView view;
    private boolean loaded;

    public BannerWebViewClient(WebViewCallback callback, Context context, BaseHtmlWebView view) {
        this.callback = callback;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        callback.onPageFinished();
        if (!loaded) {
            loaded = true;
            callback.onLoaded(view);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (!loaded) {
            return false;
        }
        callback.onClicked();
        callback.onOpenUri(Uri.parse(url));
        return true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (!loaded) {
            loaded = true;
            callback.onFailed(ERROR_LOAD_FAILED);
        }
    }
}
