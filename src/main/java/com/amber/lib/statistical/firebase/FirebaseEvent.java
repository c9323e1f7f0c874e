package com.amber.lib.statistical.firebase;

import android.content.Context;
import android.os.Bundle;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.statistical.EventAble;
import com.amber.lib.statistical.firebase.extra.DefaultEventController;
import com.amber.lib.statistical.firebase.extra.EventControllerAlways;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The Firebase Analytics sink (flag 4). An event goes out when the default controller accepts
 * it or an always-controller names it; with neither, only events sent for all types go out.
 */
public final class FirebaseEvent extends EventAble {

    private static final int FLAG = 4;

    private static final FirebaseEvent INSTANCE = new FirebaseEvent();

    private volatile DefaultEventController defaultController;
    private final List<EventControllerAlways> alwaysControllers = new CopyOnWriteArrayList<>();

    private FirebaseEvent() {
        super(FLAG);
    }

    public static FirebaseEvent y() {
        return INSTANCE;
    }

    public static FirebaseEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the controller that decides on events that no always-controller names.
     */
    public void A(DefaultEventController controller) {
        defaultController = controller;
    }

    /**
     * Adds an always-controller; adding it twice has no effect.
     */
    public void w(EventControllerAlways controller) {
        if (!alwaysControllers.contains(controller)) {
            alwaysControllers.add(controller);
        }
    }

    /**
     * Sets a user property on Firebase Analytics.
     */
    public void setUserProperty(String name, String value) {
        FirebaseAnalytics.getInstance(GlobalConfig.getInstance().getGlobalContext()).setUserProperty(name, value);
    }

    @Override
    protected void onEvent(Context context, boolean allType, String eventName, Bundle params) {
        if (allType || accepts(context, eventName)) {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        }
    }

    private boolean accepts(Context context, String eventName) {
        for (EventControllerAlways controller : alwaysControllers) {
            if (controller.b(context, eventName)) {
                return true;
            }
        }
        DefaultEventController controller = defaultController;
        return controller != null && controller.c(context, eventName);
    }
}
