package com.amber.lib.statistical.firebase.extra;

import android.content.Context;

import java.util.List;

/**
 * Names events that the Firebase sink always sends, whatever its default controller says.
 * Subclasses may pick the events another way.
 */
public class EventControllerAlways {

    private final List<String> events;

    /**
     * @param events the names of the events always sent
     */
    public EventControllerAlways(List<String> events) {
        this.events = events;
    }

    /**
     * Whether the event is always sent: whether its name is in the list.
     */
    public boolean b(Context context, String eventName) {
        return eventName != null && events.contains(eventName);
    }
}
