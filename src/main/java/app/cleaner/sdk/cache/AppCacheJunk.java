package app.cleaner.sdk.cache;

import java.util.List;

/**
 * The cache of an installed app, entry by entry.
 */
public class AppCacheJunk {
    public final String packageName;
    public final String appInfo;
    public final List<CacheFile> cacheFiles;

    public AppCacheJunk(String packageName, String appInfo, List<CacheFile> cacheFiles) {
        this.packageName = packageName;
        this.appInfo = appInfo;
        this.cacheFiles = cacheFiles;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * The label of the app, as shown to the user.
     */
    public String getAppInfo() {
        return appInfo;
    }

    public List<CacheFile> getCacheFiles() {
        return cacheFiles;
    }
}
