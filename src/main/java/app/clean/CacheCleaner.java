/*
 * Measures and clears per-app caches through the system storage services. queryCaches takes one of
 * two paths. If a clean was recorded less than a day earlier, it reports zero for every package.
 * Otherwise it asks StorageStatsManager for each package's cache bytes on every storage volume.
 * deleteCaches first stores the current time under "clean_last_time" in the "clean" prefs store.
 * It then calls, for each package, the hidden PackageManager cache-delete method that the
 * constructor looked up, and one shared observer routes the outcomes to the DeleteCallback.
 */
package app.clean;

import android.app.Application;
import android.app.usage.StorageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;
import androidx.arch.app.components.AppContextLike;

import app.core.cleaner.CleanTask;
import app.prefs.PrefsProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RequiresApi(api = Build.VERSION_CODES.O)
public final class CacheCleaner implements CleanTask {
    /**
     * Source of per-uid storage stats; queryCacheSize reads cache bytes from it, which needs API
     * level O or later.
     */
    public final StorageStatsManager statsManager;
    public final PackageManager packageManager;
    public final StorageManager storageManager;
    /**
     * Reflected deleteApplicationCacheFiles(String, IPackageDataObserver). When it is null,
     * invokeDeleteCache returns false for every package, so each delete is reported as an error.
     */
    public final Method deleteCacheMethod;

    public CacheCleaner() {
        final Application application = AppContextLike.getAppContext();
        statsManager = application.getSystemService(StorageStatsManager.class);
        storageManager = application.getSystemService(StorageManager.class);
        packageManager = application.getPackageManager();
        // Hidden PackageManager API, looked up via reflection; stays null when unavailable
        Method method;
        try {
            method = packageManager.getClass().getMethod("deleteApplicationCacheFiles", String.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        deleteCacheMethod = method;
    }

    /**
     * Reports one result per volume for pkg, so a package checked on two volumes yields two onSize
     * or onError calls. If the uid lookup fails, the loop stops for that package.
     */
    private void queryCacheSize(List<StorageVolume> volumes, final String pkg, SizeCallback obs) {
        for (StorageVolume volume : volumes) {
            String uuidStr = volume.getUuid();
            // A volume without a UUID is queried as the default storage. A portable volume's id is
            // a short serial, not a UUID, and is reported as an error.
            final UUID uuid;
            try {
                uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
            } catch (IllegalArgumentException e) {
                obs.onError(pkg);
                continue;
            }
            // The uid does not depend on the volume. When the package is not installed, one
            // onError is sent and the remaining volumes are skipped through return.
            final int uid = findUid(pkg);
            if (uid == -1) {
                obs.onError(pkg);
                return;
            }
            try {
                // Any Throwable from the stats query becomes onError, and the loop goes on to the
                // next volume.
                obs.onSize(pkg, statsManager.queryStatsForUid(uuid, uid).getCacheBytes());
            } catch (Throwable e) {
                obs.onError(pkg);
            }
        }
    }

    /**
     * Maps a package name to its uid, or to -1 when PackageManager knows no such package.
     */
    private int findUid(String pkg) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            return info.uid;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return -1;
    }

    /**
     * True only means the reflected call went through; whether the cache was cleared arrives later
     * through callback. Returns false when the method is missing or the invocation threw an access
     * or target exception.
     */
    private boolean invokeDeleteCache(String pkg, IPackageDataObserver.Stub callback) {
        if (deleteCacheMethod != null) {
            try {
                deleteCacheMethod.invoke(packageManager, pkg, callback);
                return true;
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void deleteCaches(List<String> packageNames, DeleteCallback callback) {
        // Written before any deletion runs and regardless of its outcome, so a queryCaches within
        // the next day reports zeros even if every delete failed.
        PrefsProvider.getStore("clean").put("clean_last_time", System.currentTimeMillis());
        // One observer serves every package; it tells them apart by the pkg argument passed back
        // to onRemoveCompleted.
        IPackageDataObserver.Stub obs = new IPackageDataObserver.Stub() {
            @Override
            public void onRemoveCompleted(String pkg, boolean succeeded) throws RemoteException {
                if (succeeded) {
                    callback.onSuccess(pkg);
                } else {
                    callback.onError(pkg);
                }
            }
        };
        for (String pkg : packageNames) {
            // A failed invocation is reported at once; a successful one is reported through obs
            // instead.
            if (!invokeDeleteCache(pkg, obs)) {
                callback.onError(pkg);
            }
        }
    }

    @Override
    public void queryCaches(List<String> packageNames, SizeCallback callback) {
        // The default of -1 means no clean was ever recorded, which makes the elapsed time far
        // larger than a day.
        long l = PrefsProvider.getStore("clean").getLong("clean_last_time", -1L);
        // Caches cleaned within the last day are reported as empty
        if (System.currentTimeMillis() - l < TimeUnit.DAYS.toMillis(1)) {
            for (String pkg : packageNames) {
                callback.onSize(pkg, 0L);
            }
            return;
        }
        // The volume list is fetched once and reused for every package.
        List<StorageVolume> volumes = storageManager.getStorageVolumes();
        for (String pkg : packageNames) {
            queryCacheSize(volumes, pkg, callback);
        }
    }
}
