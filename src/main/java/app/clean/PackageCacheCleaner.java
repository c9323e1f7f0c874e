/*
 * Implements CleanTask through hidden framework calls reached by reflection. The constructor looks
 * up the activity manager, two forms of clearApplicationUserData and
 * PackageManager.getPackageSizeInfo once, and any lookup that fails leaves its field null.
 * deleteCaches clears each package through the four-argument method, then the three-argument one,
 * then a "pm clear" shell command, and reports through one shared observer or directly on failure.
 * queryCaches requests each package's size, and PackageStatsObserver reports cache plus external
 * cache bytes.
 */
package app.clean;

import android.annotation.SuppressLint;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import androidx.arch.app.components.AppContextLike;
import androidx.arch.util.shell.ShellUtils;

import app.core.cleaner.CleanTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class PackageCacheCleaner implements CleanTask {
    @SuppressLint("PrivateApi")
    private static Object getActivityManager() {
        try {
            Class<?> activityManagerNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method method = activityManagerNativeClass.getMethod("getDefault");
            return method.invoke(activityManagerNativeClass);
        } catch (ClassNotFoundException | IllegalAccessException |
                InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Method getClearUserDataMethod(Object activityManager) {
        // A null manager makes both lookups return null, which later sends clearPackageData to its
        // early false.
        if (activityManager == null) {
            return null;
        }
        Method method = null;
        try {
            method = activityManager.getClass().getMethod("clearApplicationUserData", String.class, boolean.class, IPackageDataObserver.class, int.class);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    private static Method getClearUserDataMethodFallback(Object activityManager) {
        if (activityManager == null) {
            return null;
        }
        Method method = null;
        try {
            method = activityManager.getClass().getMethod("clearApplicationUserData", String.class, IPackageDataObserver.class, int.class);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    private static Method getPackageSizeInfoMethod(PackageManager packageManager) {
        Method method = null;
        try {
            method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return method;
    }

    public final PackageManager packageManager;
    public final Object activityManager;
    public final Method clearUserDataMethod;
    public final Method clearUserDataFallbackMethod;
    public final Method getPackageSizeInfoMethod;

    public PackageCacheCleaner() {
        packageManager = AppContextLike.getAppContext().getPackageManager();
        // The activity manager is fetched first because both clearApplicationUserData lookups run
        // on its class.
        activityManager = getActivityManager();
        clearUserDataMethod = getClearUserDataMethod(activityManager);
        getPackageSizeInfoMethod = getPackageSizeInfoMethod(packageManager);
        // the three-argument variant is looked up as well, for frameworks that only offer it
        clearUserDataFallbackMethod = getClearUserDataMethodFallback(activityManager);
    }

    private boolean clearPackageData(String packageName, IPackageDataObserver.Stub observer) {
        // Without an activity manager the call fails at once, and the shell path below is not
        // tried.
        if (activityManager == null) {
            return false;
        }
        // If the four-argument call throws, control falls through to the fallback; otherwise its
        // Boolean result is returned as is.
        if (clearUserDataMethod != null) {
            try {
                //noinspection ConstantConditions: unchecked call to invoke
                return (Boolean) clearUserDataMethod.invoke(
                        activityManager,
                        packageName, true, observer, 0);
            } catch (IllegalAccessException | InvocationTargetException ignored) {
            }
        }
        if (clearUserDataFallbackMethod != null) {
            try {
                //noinspection ConstantConditions: unchecked call to invoke
                return
                        (Boolean) clearUserDataFallbackMethod.invoke(activityManager,
                                packageName, observer, 0);
            } catch (IllegalAccessException | InvocationTargetException ignored) {
                // A failing fallback returns false at once, so the shell command is not reached.
                return false;
            }
        }
        // Reached when the four-argument method was not found or failed, and no fallback
        // exists. It returns true whenever execCommand does not throw; the observer gets the
        // command's result.
        try {
            int exitCode = ShellUtils.execCommand("pm clear " + packageName, false);
            // The exit code decides the observer's flag: 0 reports success and anything else
            // reports an error.
            observer.onRemoveCompleted(packageName, exitCode == 0);
            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    @Override
    public void deleteCaches(List<String> packages, CleanTask.DeleteCallback callback) {
        // One observer serves every package and maps the reported flag to onSuccess or onError,
        // using the package name it is given.
        IPackageDataObserver.Stub observer = new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String packageName, boolean success) throws RemoteException {
                if (success) {
                    callback.onSuccess(packageName);
                } else {
                    callback.onError(packageName);
                }
            }
        };
        for (String packageName : packages) {
            // A false result is reported at once. Success arrives through the observer.
            if (!clearPackageData(packageName, observer)) {
                callback.onError(packageName);
            }
        }
    }

    /**
     * 查询包缓存
     *
     * @param packages 包名称列表
     * @param callback 回调
     */
    @Override
    public void queryCaches(List<String> packages, final CleanTask.SizeCallback callback) {
        // One observer serves every package, so results are matched by the package name inside
        // each PackageStats.
        PackageStatsObserver observer = new PackageStatsObserver(callback);
        for (String packageName : packages) {
            // A missing size method reports an error for each package rather than stopping the
            // loop.
            if (getPackageSizeInfoMethod == null) {
                callback.onError(packageName);
            } else {
                try {
                    getPackageSizeInfoMethod.invoke(packageManager, packageName, observer);
                } catch (IllegalAccessException | InvocationTargetException ignored) {
                    // A failed invoke reports only that package, and the loop continues with the
                    // next one.
                    callback.onError(packageName);
                }
            }
        }
    }

    public static class PackageStatsObserver extends IPackageStatsObserver.Stub {

        public final CleanTask.SizeCallback callback;

        public PackageStatsObserver(CleanTask.SizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onGetStatsCompleted(final PackageStats stats, final boolean succeeded) throws RemoteException {
            // Null stats or a failed flag count as failure; with null stats the error is reported
            // with a null package name.
            boolean success = stats != null && succeeded;
            String packageName = stats == null ? null : stats.packageName;
            if (success) {
                // Only cache bytes are summed: a cacheSize of 4096 and an externalCacheSize of
                // 1024 report 5120.
                callback.onSize(packageName, stats.cacheSize + stats.externalCacheSize);
            } else {
                callback.onError(packageName);
            }
        }
    }
}
