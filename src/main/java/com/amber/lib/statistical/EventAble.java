package com.amber.lib.statistical;

import android.content.Context;
import android.os.Bundle;

/**
 * A sink that {@link StatisticalManager} hands events to. Each sink has a flag bit; an event goes
 * to the sinks whose bit is set in the flags it is sent with.
 */
public abstract class EventAble {

    private final int flag;

    protected EventAble(int flag) {
        this.flag = flag;
    }

    final int getFlag() {
        return flag;
    }

    /**
     * Sends one event.
     *
     * @param allType true when the event goes out whatever the sink's event controllers say
     * @param params  the event's parameters, or null
     */
    protected abstract void onEvent(Context context, boolean allType, String eventName, Bundle params);
}
