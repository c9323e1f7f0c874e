/*
 * Follows an ad URL through AdRequestHelper and turns the outcome into one AdResponse for a
 * ReportListener. A null URL is answered at once. Otherwise the response body is read only for
 * HTTP 200, and the decision is made in a task handed to ThreadUtils.post, which reads the request
 * handle stored from send. The result codes are 0 for a store redirect, 1 for a failed HTML
 * resolve, 6 for a 200 that is not HTML, 7 when there is no request handle, 8 for a null URL, and
 * 9000 plus the HTTP status otherwise.
 */
package ad.support.util;

import com.sdk.api.AdSdk;
import com.sdk.api.InternalAdError;

import ads.banner.resolve.AdResponse;
import ads.banner.resolve.HtmlResolver;
import ads.common.AdRequestHelper;
import ads.common.DeviceHelper;
import ads.common.Logger2;
import ads.common.ThreadUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

public class ReportUrlLoader {

    public interface ReportListener {

        void onResult(AdResponse result);

    }

    public AdRequestHelper.AdRequest request;
    public ReportListener listener = null;
    public String url;

    public ReportUrlLoader(String url, ReportListener listener) {
        Logger2.debug("XXX_ReportFactory", "" + url);
        this.url = url;
        this.listener = listener;
    }

    /**
     * Reads the listener field once, so the null check and the call always see the same object.
     */
    private void notifyListener(AdResponse result) {
        ReportListener tmp = listener;
        if (tmp != null) {
            tmp.onResult(result);
        }
    }

    public void load() {

        if (url == null) {
            notifyListener(new AdResponse(8, url));
            return;
        }
        // The handle kept here is what the posted task later asks for the final redirect URL.
        request = AdRequestHelper.send(url, new AdRequestHelper.AdLoadListener() {
            @Override
            public void onResponse(int httpcode, HashMap<String, String> headers, InputStream responseInputSteam, String advertId, int redirectCount) {
                String responseBody = null;
                if (httpcode == 200) {
                    responseBody = AdRequestHelper.readString(responseInputSteam, advertId);
                }
                handleResponse(httpcode, responseBody);
            }

            @Override
            public void onError(int httpcode, InternalAdError error) {
                handleResponse(httpcode, null);
            }

            private void handleResponse(final int httpcode, final String responseBody) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != null) {
                            final String redirectUrl = request.getRedirectUrl();
                            // The store check comes first, so a store redirect wins even when the
                            // last response was a 200 HTML page.
                            if (DeviceHelper.isPlayStoreUrl(redirectUrl)) {
                                Logger2.info("ParseUrlUtils", "Networking redirect url = " + redirectUrl);
                                deliverResult(new AdResponse(0, redirectUrl));
                            } else if (httpcode == 200 && responseBody != null && Pattern.compile("<html[\\s>]", Pattern.CASE_INSENSITIVE).matcher(responseBody).find()) {
                                // A body matching <html followed by whitespace or '>', in any
                                // case, is handed to HtmlResolver, and the resolver's result is
                                // passed on unchanged. For example, '<HTML lang=en>' matches but
                                // '<htmlx>' does not.
                                try {
                                    HtmlResolver htmlResolver = new HtmlResolver(AdSdk.getContext());
                                    htmlResolver.setCallback(new HtmlResolver.Callback() {
                                        @Override
                                        public void onResolved(AdResponse resolveResult) {
                                            deliverResult(resolveResult);
                                        }
                                    });
                                    htmlResolver.resolve(responseBody, "", "", "");
                                } catch (Exception e) {
                                    deliverResult(new AdResponse(1, redirectUrl));
                                }
                            } else if (httpcode == 200) {
                                deliverResult(new AdResponse(6, redirectUrl));
                            } else {
                                // network failures are reported as 9000 + HTTP status
                                deliverResult(new AdResponse(9000 + httpcode, redirectUrl));
                            }
                        } else {
                            // Without a handle from send, the original URL is reported with code
                            // 7.
                            deliverResult(new AdResponse(7, url));
                        }
                    }
                });
            }

        });
    }

    private void deliverResult(AdResponse resolveResult) {
        notifyListener(resolveResult);
    }

}
