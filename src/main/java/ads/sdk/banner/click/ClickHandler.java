package ads.sdk.banner.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ad.device.AdInfo;
import ad.report.AdEventReporter;
import ads.common.DeviceHelper;

import java.util.Map;

/**
 * A click on a house ad: the click is reported, then the ad opens its deep link, or else its
 * store or landing page.
 */
public final class ClickHandler {

    public static final String EVENT_CLICK = "click";

    /**
     * Told when the click went through (the user agreed, where a confirmation applies).
     */
    public interface DialogCallback {
        void onHandleDialogPositive();
    }

    private ClickHandler() {
    }

    public static void handle(Context context, String posId, AdInfo adInfo, @Nullable Map<String, String> params) {
        handleClick(context, posId, adInfo, "", params, EVENT_CLICK);
    }

    public static void handle(Context context, String posId, AdInfo adInfo, String extra,
                              @Nullable Map<String, String> params, String event, @Nullable DialogCallback callback) {
        // The caller (the native ad) reports the click itself; here the ad is only opened.
        if (context != null && adInfo != null) {
            open(context, adInfo);
        }
        if (callback != null) {
            callback.onHandleDialogPositive();
        }
    }

    /**
     * @param event the event reported for the click; empty reports "click"
     */
    public static void handleClick(Context context, String posId, AdInfo adInfo, String extra,
                                   @Nullable Map<String, String> params, String event) {
        if (context == null || adInfo == null) {
            return;
        }
        AdEventReporter.reportEventWithParams(TextUtils.isEmpty(event) ? EVENT_CLICK : event, adInfo, posId, extra, params);
        open(context, adInfo);
    }

    private static void open(Context context, AdInfo adInfo) {
        String deepLink = adInfo.getDeepLink();
        if (!TextUtils.isEmpty(deepLink)
                && DeviceHelper.startActivitySafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)))) {
            return;
        }
        String url = !TextUtils.isEmpty(adInfo.getPkgUrl()) ? adInfo.getPkgUrl() : adInfo.getLandUrl();
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(adInfo.getPkg())) {
            url = "market://details?id=" + adInfo.getPkg();
        }
        DeviceHelper.openUrlWithReferrer(url, context, adInfo);
    }
}
