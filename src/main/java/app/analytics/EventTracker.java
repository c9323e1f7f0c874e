/*
 * Sends each event with a non-empty name, plus optional key-value data, as an asynchronous GET to
 * the ad log URL from UrlConfig. logEvent and logEventWithValue only build the value map; both end
 * in logEventInternal, which builds the request Params. logEventInternal also switches any
 * non-Application context to its application context before calling NetManager. The single shared
 * instance is reached through getInstance.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.amber.lib.net.Method;
import com.amber.lib.net.NetManager;
import com.amber.lib.net.Params;

import ads.net.UrlConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Reports named events as asynchronous GET requests.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EventTracker {

    public static final EventTracker instance = new EventTracker();

    /**
     * Only the read side is taken in this class, so concurrent logging calls do not wait on each
     * other.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    private Params buildParams(String eventName, Map<String, String> mapValue) {
        Params params = Params.e("_eventName", eventName);
        params.h(mapValue);
        return params;
    }

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Logs an event without a value.
     */
    public void logEvent(Context application, int flag, String eventName) {
        logEventWithValue(application, flag, eventName, "");
    }

    /**
     * Logs an event; the value is added under the event name when both are non-empty.
     */
    public void logEventWithValue(Context application, int flag, String eventName, String value) {
        Map<String, String> mapValue = new HashMap<>();
        // Example: event "click" with value "banner" gives the map {click=banner}; an empty value
        // or name gives an empty map.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(value)) {
            mapValue.put(eventName, value);
        }
        logEventInternal(application, flag, eventName, mapValue);
    }


    public void logEventInternal(Context application, int flag, String eventName, Map<String, String> mapValue) {

        lock.readLock().lock();
        try {
            // A null or empty event name sends nothing, though the lock is still taken and
            // released.
            if (!TextUtils.isEmpty(eventName)) {
                Params params = buildParams(eventName, mapValue);

                // A context that is not an Application, such as an Activity, is replaced by its
                // application context before the request is made.
                if (!(application instanceof Application)) {
                    application = application.getApplicationContext();
                }
                NetManager.getInstance().fastRequestStringAsync(application, UrlConfig.getInstance().getAdLogUrl(), Method.GET, null, params, null);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

}
