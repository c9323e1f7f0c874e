package com.amber.lib.applive;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.ticker.TimeTickerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the app's registered services running: {@link #u()} starts those that are not running,
 * and checks again every five minutes from then on. It works through the context of
 * {@link GlobalConfig}.
 */
public final class AppLiveManager {

    private static final AppLiveManager INSTANCE = new AppLiveManager();

    private static final long CHECK_INTERVAL_MS = 5 * 60 * 1000;

    private final List<Class<? extends Service>> services = new CopyOnWriteArrayList<>();
    private boolean watching;

    private AppLiveManager() {
    }

    public static AppLiveManager h() {
        return INSTANCE;
    }

    /**
     * Registers a service to keep running; registering it again has no effect.
     */
    public void b(Class<? extends Service> service) {
        if (!services.contains(service)) {
            services.add(service);
        }
    }

    /**
     * Starts the registered services that are not running, and keeps checking on them.
     */
    public synchronized void u() {
        Context context = GlobalConfig.getInstance().getGlobalContext();
        startStopped(context);
        if (!watching) {
            watching = true;
            TimeTickerManager.w().z(context, new TimeTickerManager.AbsTimeTickerRunnable(context,
                    AppLiveManager.class.getName(), false, true, CHECK_INTERVAL_MS) {
                @Override
                public boolean e(Context context, int lastType) {
                    startStopped(context);
                    return true;
                }
            });
        }
    }

    private void startStopped(Context context) {
        for (Class<? extends Service> service : services) {
            if (isRunning(context, service)) {
                continue;
            }
            try {
                context.startService(new Intent(context, service));
            } catch (RuntimeException e) {
                // Android 8 and later refuse to start a service while the app is in the
                // background; the next check tries again.
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static boolean isRunning(Context context, Class<? extends Service> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> running = manager.getRunningServices(Integer.MAX_VALUE);
        if (running == null) {
            return false;
        }
        ComponentName name = new ComponentName(context, service);
        for (ActivityManager.RunningServiceInfo info : running) {
            if (name.equals(info.service)) {
                return true;
            }
        }
        return false;
    }
}
