package lib.ads.core.html;

import android.net.Uri;

import com.sdk.imp.base.BaseHtmlWebView;

/**
 * What an HTML banner's web view reports: links it opens, page loads, failures and clicks.
 */
public interface WebViewCallback {
    void onOpenUri(Uri uri);

    void onPageFinished();

    void onLoaded(BaseHtmlWebView view);

    void onFailed(int errorCode);

    void onClicked();
}
