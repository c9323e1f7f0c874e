package com.amber.lib.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amber.lib.config.GlobalConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells callbacks about package installs, removals and replacements, from the system's package
 * broadcasts. Each callback has a filter that picks the packages it hears about. It listens
 * through the context of {@link GlobalConfig} from the first callback on.
 */
public final class AppsManager {

    private static final AppsManager INSTANCE = new AppsManager();

    private final Map<Callback, Filter> callbacks = new ConcurrentHashMap<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            String packageName = data != null ? data.getSchemeSpecificPart() : null;
            if (packageName == null) {
                return;
            }
            String action = intent.getAction();
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                dispatch(0, packageName, packageInfo(context, packageName));
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
                dispatch(1, packageName, null);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                dispatch(2, packageName, packageInfo(context, packageName));
            }
        }
    };

    private AppsManager() {
    }

    public static AppsManager b() {
        return INSTANCE;
    }

    /**
     * Picks the packages that a callback hears about.
     */
    public interface Filter {

        /**
         * Whether the callback hears about this package; the info is null for a removed package.
         */
        boolean accept(String packageName, PackageInfo packageInfo);
    }

    /**
     * Adds the callback with its filter; adding it again replaces its filter.
     */
    public synchronized void i(Callback callback, Filter filter) {
        callbacks.put(callback, filter);
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            intentFilter.addDataScheme("package");
            GlobalConfig.getInstance().getGlobalContext().registerReceiver(receiver, intentFilter);
            registered = true;
        }
    }

    /**
     * @param kind 0 installed, 1 removed, 2 replaced
     */
    private void dispatch(int kind, String packageName, PackageInfo packageInfo) {
        for (Map.Entry<Callback, Filter> entry : callbacks.entrySet()) {
            Filter filter = entry.getValue();
            if (filter != null && !filter.accept(packageName, packageInfo)) {
                continue;
            }
            Callback callback = entry.getKey();
            if (kind == 0) {
                callback.a(packageName, packageInfo);
            } else if (kind == 1) {
                callback.b(packageName, packageInfo);
            } else {
                callback.c(packageName, packageInfo);
            }
        }
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
