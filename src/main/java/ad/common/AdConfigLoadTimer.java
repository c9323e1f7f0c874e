package ad.common;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.data.AdRequestData;

/**
 * Times one fetch of the ad config from the server and reports how it went: the network result
 * (markSucceeded / markFailed), then for a response whether it held a usable config
 * (reportParsed / reportError). Each event carries the time since the timer was made.
 */
public final class AdConfigLoadTimer {
    public static final String EVENT_LOAD = "lib_ad_config_load";
    public static final String EVENT_PARSE = "lib_ad_config_parse";

    @NonNull
    private final Context context;
    private final long startTime;

    public AdConfigLoadTimer(@NonNull Context context) {
        this.context = context;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void markSucceeded() {
        send(EVENT_LOAD, "success", null);
    }

    public void markFailed(@Nullable String error) {
        send(EVENT_LOAD, "failure", error);
    }

    public void reportParsed(@Nullable AdRequestData data) {
        send(EVENT_PARSE, "success", data == null ? null : data.getStatus());
    }

    public void reportError(@Nullable String error) {
        send(EVENT_PARSE, "failure", error);
    }

    private void send(@NonNull String event, @NonNull String result, @Nullable String info) {
        long duration = SystemClock.elapsedRealtime() - startTime;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putLong("duration", duration);
        if (info != null) {
            bundle.putString("info", info);
        }
        AdLogger.debug(event + " " + result + " " + duration + "ms " + (info == null ? "" : info));
        AdEventLogger.logEventWithParams(event, bundle);
    }
}
