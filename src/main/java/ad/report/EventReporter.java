package ad.report;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sdk.api.Const;

import java.util.Locale;
import java.util.Map;

import ad.common.AdEventLogger;
import ad.common.AdLogger;
import ad.device.AdInfo;

/**
 * Reports the house-ad SDK's own events (loads, views, clicks...) to analytics, with the
 * placement, a result code, the time taken and any extra values.
 */
public final class EventReporter {

    private EventReporter() {
    }

    public static void report(Const.Event event, @Nullable AdInfo ad, @Nullable String posId, int code, long cost) {
        report(event, ad, posId, code, cost, null);
    }

    public static void report(Const.Event event, @Nullable AdInfo ad, @Nullable String posId, int code, long cost,
                              @Nullable Map<String, String> extras) {
        if (event == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("posid", posId);
        bundle.putInt("code", code);
        bundle.putLong("cost", cost);
        if (ad != null) {
            bundle.putInt("adid", ad.getAppId());
        }
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        String name = "sdk_" + event.name().toLowerCase(Locale.US);
        AdLogger.debug("EventReporter " + name + " " + bundle);
        AdEventLogger.logEventWithParams(name, bundle);
    }
}
