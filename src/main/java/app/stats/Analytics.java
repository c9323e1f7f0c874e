package app.stats;

import android.content.Context;
import android.os.Bundle;

import com.amber.lib.statistical.StatisticalManager;

import java.util.Map;

import app.analytics.EventTracker;

/**
 * The app's analytics events. Every form sends the event, with its text parameters, to the
 * Firebase sink of StatisticalManager; the names are the callers' own and many are the same
 * thing. Developer events go to the maker's event log (EventTracker) instead.
 */
public final class Analytics {

    /** StatisticalManager's Firebase flag. */
    private static final int FLAG_FIREBASE = 4;
    /** EventTracker's flag for the maker's event log. */
    private static final int FLAG_EVENT_LOG = 32;

    private static final String PARAM_FROM = "from";

    private Analytics() {
    }

    public static void logEvent(Context context, String eventName) {
        send(context, eventName, null);
    }

    public static void logEvent(Context context, String eventName, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        send(context, eventName, params);
    }

    public static void logEventWithParam(Context context, String eventName, String key, String value) {
        logEvent(context, eventName, key, value);
    }

    public static void logEventWithParams(Context context, String eventName, Map<String, String> params) {
        send(context, eventName, toBundle(params));
    }

    public static void logEventParams(Context context, String eventName, Map<String, String> params) {
        logEventWithParams(context, eventName, params);
    }

    public static void logEventMap(Context context, String eventName, Map<String, String> params) {
        logEventWithParams(context, eventName, params);
    }

    /**
     * A page view, e.g. "resultpage_show".
     */
    public static void logPage(Context context, String pageEvent, Map<String, String> params) {
        logEventWithParams(context, pageEvent, params);
    }

    /**
     * The source that sent the user into the app: event "source" with "from" = the source.
     */
    public static void logSource(Context context, String source) {
        logEvent(context, "source", PARAM_FROM, source);
    }

    /**
     * A click that opens a function, e.g. "clean_click".
     */
    public static void logFunctionClick(Context context, String eventName, String key, String value) {
        logEvent(context, eventName, key, value);
    }

    /**
     * A developer event: it goes to the maker's event log, not to Firebase.
     */
    public static void logDevEvent(Context context, String eventName) {
        EventTracker.getInstance().logEvent(context, FLAG_EVENT_LOG, eventName);
    }

    public static void sendEvent(Context context, String eventName, String key, String value) {
        logEvent(context, eventName, key, value);
    }

    public static void sendEventWithParams(Context context, String eventName, Map<String, String> params) {
        logEventWithParams(context, eventName, params);
    }

    public static void trackEvent(Context context, String eventName) {
        logEvent(context, eventName);
    }

    public static void trackEventWithParam(Context context, String eventName, String key, String value) {
        logEvent(context, eventName, key, value);
    }

    public static void trackEventWithParams(Context context, String eventName, Map<String, String> params) {
        logEventWithParams(context, eventName, params);
    }

    /*
     * A tool card on a result page opens that tool, so it counts as the tool's click, from the
     * result page.
     */

    public static void logCleanCard(Context context, String from) {
        logCleanClick(context, from);
    }

    public static void logBoostCard(Context context, String from) {
        logBoostClick(context, from);
    }

    public static void logSecurityCard(Context context, String from) {
        logSecurityClick(context, from);
    }

    public static void logCpuCard(Context context, String from) {
        logCpuCoolerClick(context, from);
    }

    public static void logBatteryCard(Context context, String from) {
        logBatteryClick(context, from);
    }

    /*
     * Tool clicks: the event names are those NotifySplashActivity logs for the same tools.
     */

    public static void logCleanClick(Context context, String from) {
        logEvent(context, "clean_click", PARAM_FROM, from);
    }

    public static void logBoostClick(Context context, String from) {
        logEvent(context, "boost_click", PARAM_FROM, from);
    }

    public static void logSecurityClick(Context context, String from) {
        logEvent(context, "security_click", PARAM_FROM, from);
    }

    public static void logCpuCoolerClick(Context context, String from) {
        logEvent(context, "cooler_click", PARAM_FROM, from);
    }

    public static void logBatteryClick(Context context, String from) {
        logEvent(context, "saver_click", PARAM_FROM, from);
    }

    private static void send(Context context, String eventName, Bundle params) {
        StatisticalManager.getInstance().sendEvent(context, FLAG_FIREBASE, eventName, params);
    }

    private static Bundle toBundle(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
