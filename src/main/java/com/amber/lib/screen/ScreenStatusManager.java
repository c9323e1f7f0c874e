package com.amber.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amber.lib.config.GlobalConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the screen goes on or off, from the system's screen broadcasts. It
 * listens through the context of {@link GlobalConfig} from the first listener on.
 */
public final class ScreenStatusManager {

    private static final ScreenStatusManager INSTANCE = new ScreenStatusManager();

    private final List<OnScreenStatusListener> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            for (OnScreenStatusListener listener : listeners) {
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    listener.a(context);
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    listener.b(context);
                }
            }
        }
    };

    private ScreenStatusManager() {
    }

    public static ScreenStatusManager f() {
        return INSTANCE;
    }

    /**
     * Adds a listener; adding one twice has no effect.
     */
    public synchronized void d(OnScreenStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            GlobalConfig.getInstance().getGlobalContext().registerReceiver(receiver, filter);
            registered = true;
        }
    }
}
