package com.amber.lib.statistical.firebase.extra;

import android.content.Context;

/**
 * Decides which events the Firebase sink sends; the app supplies it.
 */
public abstract class DefaultEventController {

    /**
     * Whether the event is sent.
     */
    public abstract boolean c(Context context, String eventName);
}
