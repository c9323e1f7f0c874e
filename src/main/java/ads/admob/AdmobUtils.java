/*
 * Helpers shared by this platform's ads: one works out the anchored adaptive banner size for the
 * current screen width, the other forwards a paid-impression value to the value tracker and logs
 * it together with the ad's identifying fields.
 */
package ads.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;

import app.ads.base2.AbstractAd;
import ad.analytics.AdValueTracker;
import ad.analytics.EventLogger;
import ads.analytics.AdParams;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdmobUtils {

    public static AdSize getAdaptiveBannerSize(Context context) {
        // Determine the screen width to use for the ad width.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Falls back to the resource display metrics when the window service is unavailable; both
        // give the width in physical pixels.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        } else {
            outMetrics = context.getResources().getDisplayMetrics();
        }
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, which the adaptive size call expects; for example 1080 px at
        // density 2.625 gives 411.43, truncated to 411.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    @SuppressLint("MissingPermission")
    public static void reportPaidEvent(@NonNull AbstractAd adBase, AdValue adValue) {
        // A null value ends the call before anything is tracked or logged.
        if (adValue == null) {
            return;
        }
        AdValueTracker.getInstance().onPaidEvent(adValue);
        // The basic params are extended with the ad's source, platform id, label, unit, placement
        // and step before the micros amount, currency and precision are logged.
        HashMap<String, String> params = AdParams.getBasicParams();
        params.put("ad_style", adBase.getAdSourceId());
        params.put("ad_platform", String.valueOf(adBase.getAdPlatformId()));
        params.put("ad_amber_app_id", adBase.getAdLabel());
        params.put("ad_unit_id", adBase.getAdUnitId());
        params.put("ad_placement_id", adBase.getPlacementId());
        params.put("ad_step", String.valueOf(adBase.getAdStep()));
        params.put("ad_load_method", String.valueOf(adBase.getAdSpec().width));
        EventLogger.logValueFull("admob_value_pingback", adValue.getValueMicros(), adValue.getCurrencyCode(), params, adValue.getPrecisionType(), true);
    }
}
