/*
 * Keeps one process-wide cached list of installed packages, loaded from the PackageManager and
 * reloaded when it is older than ten minutes. Every read or change of the list goes through the
 * lock object. addPackage and removePackage patch the cached list in place, so it can follow
 * installs and removals between reloads, but both do nothing until the list has been loaded once.
 * Errors from the package manager are swallowed, and the cache stays as it was.
 */
package ad.support.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sdk.api.AdSdk;

import java.util.ArrayList;
import java.util.List;

public class InstalledPackageCache {
    /**
     * Created eagerly when the class loads, so AdSdk.getContext() must already return a context by
     * then, or the constructor throws.
     */
    public static InstalledPackageCache instance = new InstalledPackageCache();
    public List<PackageInfo> packages;
    public long lastRefresh;
    public PackageManager packageManager;
    public Context context;
    public Object lock = new Object();

    public InstalledPackageCache() {
        context = AdSdk.getContext();
        packageManager = context.getPackageManager();
    }

    public synchronized static InstalledPackageCache getInstance() {
        return instance;
    }

    private boolean isThirdParty(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }

    /**
     * The new PackageInfo is fetched before anything is removed, so an unknown package throws, the
     * exception is swallowed, and the list stays untouched. Otherwise an existing entry with the
     * same name is removed and the fresh one is appended at the end.
     */
    public void addPackage(String packageName, Context context) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return;
        }

        try {
            synchronized (lock) {
                if (packages != null) {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo pi = pm.getPackageInfo(packageName, 0);
                    for (int i = 0; i < packages.size(); i++) {
                        PackageInfo pkg = packages.get(i);
                        if (pkg != null && packageName.equals(pkg.packageName)) {
                            packages.remove(i);
                            break;
                        }
                    }
                    packages.add(pi);
                }
            }
        } catch (Throwable t) {
        }

    }

    /**
     * Removes only the first entry with a matching name. An unknown name or an unloaded list does
     * nothing.
     */
    public void removePackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        synchronized (lock) {
            if (packages != null) {
                for (int i = 0; i < packages.size(); i++) {
                    PackageInfo pkg = packages.get(i);
                    if (pkg != null && packageName.equals(pkg.packageName)) {
                        packages.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The flag only matters when a reload happens. For example, a list loaded 5 minutes ago is
     * returned as it is, whatever flag is passed, while after 600,000 ms the list is fetched again
     * with the new flag. The return value is the cached list object itself, and it is null if the
     * first load failed.
     */
    public List<PackageInfo> loadInstalledPackages(int flag) {
        try {
            synchronized (lock) {
                if (packages == null || System.currentTimeMillis() - lastRefresh > 10 * 60 * 1000) {
                    packages = packageManager.getInstalledPackages(flag);
                    lastRefresh = System.currentTimeMillis();
                }
            }
        } catch (Throwable t) {
        }

        return packages;
    }

    /**
     * Without includeSystem, keeps only apps that are neither system apps nor updated system apps.
     * Gives an empty list when nothing is loaded, and null only if something throws.
     */
    public List<String> getPackageNames(boolean includeSystem) {
        try {
            List<PackageInfo> packageInfos = loadInstalledPackages(0);
            synchronized (lock) {
                List<String> packages = new ArrayList<String>();
                if (packageInfos != null && packageInfos.size() > 0) {
                    for (PackageInfo appInfo : packageInfos) {
                        if (includeSystem || isThirdParty(appInfo.applicationInfo)) {
                            packages.add(appInfo.packageName);
                        }
                    }
                }
                return packages;
            }

        } catch (Throwable t) {
        }

        return null;
    }

    /**
     * Returns null when the package is not installed or the lookup fails for any other reason.
     */
    public static String getAppLabel(Context context, String pkgName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(pkgName, 0).loadLabel(pm).toString();
        } catch (Throwable e) {
            return null;
        }
    }

}
