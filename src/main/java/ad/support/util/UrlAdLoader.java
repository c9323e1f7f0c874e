/*
 * Loads an ad URL through AdRequestHelper and reports one AdResponse together with the number of
 * redirects and the list of redirect URLs seen. A null URL is answered at once with code 8.
 * Otherwise the body is read only for HTTP 200, and the outcome is decided in a task passed to
 * ThreadUtils.post, which uses the stored request handle. The same codes apply as in
 * ReportUrlLoader: 0 for a store redirect, 1 for a failed HTML resolve, 6 for a 200 that is not
 * HTML, 7 when there is no handle, and 9000 plus the status otherwise.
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
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.HashMap;
import java.util.List;

public class UrlAdLoader {

    public String url;
    public UrlLoadListener listener = null;
    public AdRequestHelper.AdRequest request;

    public interface UrlLoadListener {
        /**
         * The list holds the redirect URLs. It is null only for a null URL or a missing request
         * handle.
         */
        void onResult(AdResponse result, int redirectCount, List<String> url);
    }

    public UrlAdLoader(String url, UrlLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Reads the listener field once, so the null check and the call always see the same object.
     */
    private void notifyListener(AdResponse result, int redirectCount, List<String> redirectUrl) {
        UrlLoadListener tmp = listener;
        if (tmp != null) {
            tmp.onResult(result, redirectCount, redirectUrl);
        }
    }

    public void load() {
        if (url == null) {
            notifyListener(new AdResponse(8, null), 0, null);
            return;
        }
        // The stored handle supplies the redirect count and the redirect URLs when the posted task
        // runs.
        this.request = AdRequestHelper.send(url, new AdRequestHelper.AdLoadListener() {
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
                            // A fresh list is filled, so the listener gets its own list of the
                            // redirect URLs, which is empty rather than null when none were
                            // recorded.
                            final List<String> urlList = new ArrayList<String>();
                            if (request.getRedirectUrls() != null && !request.getRedirectUrls().isEmpty()) {
                                urlList.addAll(request.getRedirectUrls());
                            }
                            final String redirectUrl = request.getRedirectUrl();
                            // A store redirect is checked first and wins over any HTML body.
                            if (DeviceHelper.isPlayStoreUrl(redirectUrl)) {
                                Logger2.info("ParseUrlUtils", "Networking redirect url = " + redirectUrl);
                                deliverResult(new AdResponse(0, redirectUrl), request.getRedirectCount(), urlList);
                            } else if (httpcode == 200 && responseBody != null && Pattern.compile("<html[\\s>]", Pattern.CASE_INSENSITIVE).matcher(responseBody).find()) {
                                // HTML pages go to HtmlResolver, and its result is reported with
                                // one more redirect than the request made. For example, a request
                                // with 2 redirects reports 3.
                                try {
                                    HtmlResolver htmlResolver = new HtmlResolver(AdSdk.getContext());
                                    htmlResolver.setCallback(new HtmlResolver.Callback() {
                                        @Override
                                        public void onResolved(AdResponse resolveResult) {
                                            deliverResult(resolveResult, request.getRedirectCount()+1, urlList);
                                        }
                                    });
                                    htmlResolver.resolve(responseBody, "", "", "");
                                } catch (Exception e) {
                                    // If building or starting the resolver throws, code 1 is
                                    // reported with the last redirect URL.
                                    deliverResult(new AdResponse(1, redirectUrl), request.getRedirectCount(), urlList);
                                }
                            } else if (httpcode == 200) {
                                // A 200 response that is not HTML gives code 6. For the failure
                                // branch below, a 404 gives 9404.
                                deliverResult(new AdResponse(6, redirectUrl), request.getRedirectCount(), urlList);
                            } else {
                                // network failures are reported as 9000 + HTTP status
                                deliverResult(new AdResponse(9000 + httpcode, redirectUrl), request.getRedirectCount(), urlList);
                            }
                        } else {
                            // Without a handle, zero redirects and a null list are reported with
                            // the original URL.
                            deliverResult(new AdResponse(7, url), 0, null);
                        }
                    }
                });
            }

        });
    }

    private void deliverResult(final AdResponse resolveResult, final int redirectCount,final List<String> redirectUrl) {
        notifyListener(resolveResult, redirectCount, redirectUrl);
    }

}
