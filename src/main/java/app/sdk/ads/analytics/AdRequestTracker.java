package app.sdk.ads.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.common.AdEventLogger;

/**
 * Reports the outcome of one ad-config request for an app and placement.
 */
public final class AdRequestTracker {
    public static final String EVENT_SUCCESS = "lib_ad_config_request_success";
    public static final String EVENT_FAILURE = "lib_ad_config_request_failure";

    @NonNull
    private final Context context;
    @Nullable
    private final String appId;
    @Nullable
    private final String unitId;

    public AdRequestTracker(@NonNull Context context, @Nullable String appId, @Nullable String unitId) {
        this.context = context;
        this.appId = appId;
        this.unitId = unitId;
    }

    public void trackSuccess() {
        AdEventLogger.logEventWithParams(EVENT_SUCCESS, params(null));
    }

    public void trackFailure(@Nullable String reason) {
        AdEventLogger.logEventWithParams(EVENT_FAILURE, params(reason));
    }

    private Bundle params(@Nullable String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("app_id", appId);
        bundle.putString("unit_id", unitId);
        if (reason != null) {
            bundle.putString("reason", reason);
        }
        return bundle;
    }
}
