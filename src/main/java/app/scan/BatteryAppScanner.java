package app.scan;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.module.core.toolkit.clean.card.cleaner.permission.PermissionChecker2;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Finds the user apps that may be running in the background and so use memory, CPU and battery:
 * apps used in the last hour (with usage access), apps with a process the system reports, and
 * installed apps that are not in the stopped state. System apps and this app are left out.
 */
public final class BatteryAppScanner {
    private BatteryAppScanner() {
    }

    public static List<RunningAppInfo> scan(Context context) {
        PackageManager pm = context.getPackageManager();
        List<RunningAppInfo> apps = new ArrayList<>();
        for (String packageName : collectPackages(context)) {
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                apps.add(new RunningAppInfo(packageName, String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
            } catch (PackageManager.NameNotFoundException ignore) {
                // uninstalled meanwhile
            }
        }
        return apps;
    }

    public static List<RunningAppInfo> getBatteryApps(Context context) {
        return scan(context);
    }

    public static List<RunningAppInfo> getPowerHungryApps(Context context) {
        return scan(context);
    }

    public static int getDrainingAppCount(Context context) {
        return collectPackages(context).size();
    }

    private static Set<String> collectPackages(Context context) {
        Set<String> candidates = new LinkedHashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && PermissionChecker2.isUsageGranted(context)) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            long since = now - TimeUnit.HOURS.toMillis(1);
            List<UsageStats> stats = usm == null ? null : usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, since, now);
            if (stats != null) {
                for (UsageStats usage : stats) {
                    if (usage.getLastTimeUsed() >= since) {
                        candidates.add(usage.getPackageName());
                    }
                }
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String packageName : process.pkgList) {
                        candidates.add(packageName);
                    }
                }
            }
        }
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_STOPPED) == 0) {
                candidates.add(info.packageName);
            }
        }

        Set<String> packages = new LinkedHashSet<>();
        for (String packageName : candidates) {
            if (packageName == null || packageName.equals(context.getPackageName())) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packages.add(packageName);
                }
            } catch (PackageManager.NameNotFoundException ignore) {
                // not installed for this user
            }
        }
        return packages;
    }
}
