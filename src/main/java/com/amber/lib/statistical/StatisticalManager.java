package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import com.amber.lib.config.GlobalConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends analytics events to the added sinks. The flags of a send pick the sinks: each sink gets
 * the event when its flag bit is set in them (4 is {@code FirebaseEvent}, 8 is
 * {@code FacebookEvent}); a bit without an added sink sends nothing.
 */
public final class StatisticalManager {

    private static final StatisticalManager INSTANCE = new StatisticalManager();

    private final List<EventAble> sinks = new CopyOnWriteArrayList<>();

    private StatisticalManager() {
    }

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a sink; adding it twice has no effect.
     */
    public void addEventAble(EventAble sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    /**
     * Sends an event without parameters.
     */
    public void sendEvent(Context context, int flags, String eventName) {
        sendEvent(context, flags, false, eventName, null);
    }

    /**
     * Sends an event; the sinks' event controllers decide whether it goes out.
     */
    public void sendEvent(Context context, int flags, String eventName, Bundle params) {
        sendEvent(context, flags, false, eventName, params);
    }

    /**
     * Sends an event whose parameters are text.
     */
    public void sendEvent(Context context, int flags, String eventName, Map<String, String> params) {
        Bundle bundle = null;
        if (params != null) {
            bundle = new Bundle();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        sendEvent(context, flags, false, eventName, bundle);
    }

    /**
     * Sends an event to the sinks picked by the flags.
     *
     * @param allType true to send it whatever the sinks' event controllers say
     */
    public void sendEvent(Context context, int flags, boolean allType, String eventName, Bundle params) {
        if (context == null) {
            context = GlobalConfig.getInstance().getGlobalContext();
        }
        for (EventAble sink : sinks) {
            if ((sink.getFlag() & flags) != 0) {
                sink.onEvent(context, allType, eventName, params);
            }
        }
    }
}
