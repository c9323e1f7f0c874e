/*
 * Keeps the latest battery level and temperature from ACTION_BATTERY_CHANGED broadcasts, and
 * listens only between register and unregister, which onAttached and onDetached call. The
 * registered flag makes both calls idempotent. A repeated attach adds no second registration, and
 * a detach without an attach never tries to unregister a receiver that was not registered.
 */
package com.file.explorer.manager.space.clean.card;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.Slice;

/**
 * Tracks battery level and temperature from battery change broadcasts.
 */
public final class BatteryCompat implements Slice {
    public float temperature;
    public int batteryLevel;
    public boolean registered;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stored as reported, without dividing by EXTRA_SCALE; a broadcast without the extra
            // sets the level to 0.
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // The extra is in tenths of a degree Celsius, and -126 marks it missing, in which case
            // the previous temperature is kept; 375 becomes 37.5.
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -126);
            if (temp != -126) {
                temperature = temp / 10f;
            }
        }
    };

    @Override
    public Class<?> getKeyClass() {
        return BatteryCompat.class;
    }

    public BatteryCompat() {
        registered = false;
        temperature = -126;
    }

    /**
     * @return last reported battery temperature in degrees Celsius, or -126 if none was reported.
     */
    public float getTemperature() {
        return temperature;
    }

    /**
     * @return last reported battery level.
     */
    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Starts listening for battery changes.
     */
    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        Application context = AppContextLike.getAppContext();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering also delivers the current battery state
        // to onReceive right away.
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Stops listening for battery changes.
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        Application context = AppContextLike.getAppContext();
        context.unregisterReceiver(receiver);
    }

    @Override
    public void onAttached() {
        register();
    }

    @Override
    public void onDetached() {
        unregister();
    }
}
