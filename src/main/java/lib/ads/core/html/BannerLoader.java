package lib.ads.core.html;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.sdk.imp.base.BaseHtmlWebView;
import com.sdk.imp.base.HtmlBannerWebView;

/**
 * Renders a house banner's HTML in a web view and reports through a listener.
 */
public final class BannerLoader {

    /**
     * Events of an HTML banner's web view.
     */
    public interface BannerLoadListener {
        void onOpenUri(Uri uri);

        void onPageFinished();

        void onLoaded(BaseHtmlWebView view);

        void onFailed(int errorCode);

        void onClicked();
    }

    private BannerLoader() {
    }

    /**
     * Makes a banner web view and loads the HTML into it; the listener hears how it goes.
     */
    @NonNull
    public static HtmlBannerWebView load(@NonNull Context context, @NonNull String html, @NonNull BannerLoadListener listener) {
        HtmlBannerWebView webView = new HtmlBannerWebView(context);
        webView.setupClient(listener);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        return webView;
    }
}
