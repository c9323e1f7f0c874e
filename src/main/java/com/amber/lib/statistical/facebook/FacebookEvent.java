package com.amber.lib.statistical.facebook;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.amber.lib.statistical.EventAble;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * The Facebook app-events sink (flag 8). The Facebook SDK is not part of this app, so the sink
 * builds each app event as Facebook would receive it (name, value to sum, parameters) and writes
 * it to the log under the tag "FacebookEvent" instead of handing it over. It has no event
 * controllers: every event given to it after {@link #A(Application, String)} goes out, and
 * events given before are dropped, as the SDK needs its app id first.
 */
public final class FacebookEvent extends EventAble {

    private static final String TAG = "FacebookEvent";
    private static final int FLAG = 8;
    private static final String EVENT_ACTIVATED_APP = "fb_mobile_activate_app";
    private static final String EVENT_PURCHASED = "fb_mobile_purchase";
    private static final String PARAM_CURRENCY = "fb_currency";

    private static final FacebookEvent INSTANCE = new FacebookEvent();

    private volatile String appId;

    private FacebookEvent() {
        super(FLAG);
    }

    public static FacebookEvent z() {
        return INSTANCE;
    }

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the sink up for the app with the Facebook app id.
     */
    public void A(Application application, String appId) {
        this.appId = appId;
    }

    /**
     * Records that the app was activated (opened).
     */
    public void D() {
        send(EVENT_ACTIVATED_APP, null, null);
    }

    /**
     * Records a purchase of the amount in the currency.
     */
    public void h(Context context, BigDecimal amount, Currency currency) {
        Bundle params = new Bundle();
        params.putString(PARAM_CURRENCY, currency.getCurrencyCode());
        send(EVENT_PURCHASED, amount.doubleValue(), params);
    }

    /**
     * Records an event with a value to sum.
     *
     * @param allType as in {@link #onEvent}; this sink sends every event anyway
     */
    public void logValueEvent(Context context, boolean allType, String eventName, double value, Bundle params) {
        send(eventName, value, params);
    }

    @Override
    protected void onEvent(Context context, boolean allType, String eventName, Bundle params) {
        send(eventName, null, params);
    }

    private void send(String eventName, Double valueToSum, Bundle params) {
        String id = appId;
        if (id == null) {
            Log.w(TAG, "dropped " + eventName + ": not set up");
            return;
        }
        StringBuilder line = new StringBuilder("app ").append(id).append(" event ").append(eventName);
        if (valueToSum != null) {
            line.append(" value ").append(valueToSum);
        }
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }
}
