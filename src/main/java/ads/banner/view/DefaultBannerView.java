package ads.banner.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.imp.base.BaseHtmlWebView;

import ads.banner.BannerAdController;
import ads.common.DeviceHelper;

import java.util.Map;

/**
 * Renders a house banner's HTML in a web view; a click opens the link (a deep link is handed to
 * the listener) and takes the user out of the app.
 */
public class DefaultBannerView implements BannerLoader {

    public static final int ERROR_EMPTY_HTML = 124;

    @Override
    public void load(final Context context, final BannerLoadListener listener, Map<String, String> params) {
        String html = params == null ? null : params.get(BannerAdController.HTML_RESPONSE_BODY_KEY);
        if (TextUtils.isEmpty(html)) {
            listener.onLoadFailed(ERROR_EMPTY_HTML);
            return;
        }
        lib.ads.core.html.BannerLoader.load(context, html, new lib.ads.core.html.BannerLoader.BannerLoadListener() {
            @Override
            public void onOpenUri(Uri uri) {
                String scheme = uri.getScheme();
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    DeviceHelper.openUrlWithReferrer(uri.toString(), context, null);
                    listener.onLeaveApplication();
                } else {
                    listener.onDeeplink(uri);
                }
            }

            @Override
            public void onPageFinished() {
            }

            @Override
            public void onLoaded(BaseHtmlWebView view) {
                listener.onLoaded(view);
            }

            @Override
            public void onFailed(int errorCode) {
                listener.onLoadFailed(errorCode);
            }

            @Override
            public void onClicked() {
                listener.onClicked();
            }
        });
    }
}
