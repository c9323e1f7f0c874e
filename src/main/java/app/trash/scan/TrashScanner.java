package app.trash.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.util.file.FileUtil;

import app.trash.model.AdTrash;
import app.trash.model.ApkTrash;
import app.trash.model.AppCacheTrash;
import app.trash.model.LogTrash;
import app.trash.model.ResidualTrash;
import app.trash.model.TmpTrash;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One pass over the shared storage, run on a worker thread. It reports to the callback on the
 * main thread, in this order: the app caches (Android/data/&lt;package&gt;/cache of installed apps),
 * the residual folders (Android/data and Android/obb folders of apps no longer installed), then a
 * walk of the rest of the storage for APKs, temporary files and empty folders, logs and ad-cache
 * folders. A source that fails reports onScanError with its status code and still reports done.
 * After cancel() nothing more is reported.
 */
public final class TrashScanner implements Runnable {
    public static final int ERROR_APP_CACHE = 1;
    public static final int ERROR_RESIDUAL = 2;
    public static final int ERROR_STORAGE = 3;

    private static final int MAX_DEPTH = 8;
    private static final Set<String> AD_FOLDERS = new HashSet<>();

    static {
        for (String name : new String[]{"ad", "ads", "adcache", "ad_cache", "ads_cache", "adscache"}) {
            AD_FOLDERS.add(name);
            AD_FOLDERS.add("." + name);
        }
    }

    private final Context context;
    private final TrashScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public TrashScanner(Context context, TrashScanCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        File android = new File(root, "Android");
        try {
            scanAppCaches(new File(android, "data"));
        } catch (Throwable e) {
            post(() -> callback.onScanError(ERROR_APP_CACHE));
        }
        post(callback::onAppScanDone);

        try {
            Set<String> installed = installedPackages();
            scanResiduals(new File(android, "data"), installed);
            scanResiduals(new File(android, "obb"), installed);
        } catch (Throwable e) {
            post(() -> callback.onScanError(ERROR_RESIDUAL));
        }
        post(callback::onResidualScanDone);

        try {
            walk(root, android, 0);
        } catch (Throwable e) {
            post(() -> callback.onScanError(ERROR_STORAGE));
        }
        post(callback::onApkScanDone);
        post(callback::onTmpScanDone);
        post(callback::onLogScanDone);
        post(callback::onAdCacheDone);
    }

    private void post(Runnable runnable) {
        if (cancelled) {
            return;
        }
        handler.post(() -> {
            if (!cancelled) {
                runnable.run();
            }
        });
    }

    private Set<String> installedPackages() {
        Set<String> packages = new HashSet<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(info.packageName);
        }
        return packages;
    }

    private void scanAppCaches(File dataDir) {
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (cancelled) {
                return;
            }
            File cacheDir = new File(dataDir, info.packageName + File.separator + "cache");
            long size = cacheDir.isDirectory() ? FileUtil.getDirSize(cacheDir) : 0;
            if (size > 0) {
                AppCacheTrash trash = new AppCacheTrash(String.valueOf(info.loadLabel(pm)),
                        cacheDir.getAbsolutePath(), size, info.packageName);
                post(() -> callback.onAppCacheEmitOne(trash));
            }
        }
    }

    private void scanResiduals(File dir, Set<String> installed) {
        File[] folders = dir.listFiles();
        if (folders == null) {
            return;
        }
        for (File folder : folders) {
            if (cancelled) {
                return;
            }
            String name = folder.getName();
            if (!folder.isDirectory() || name.startsWith(".") || installed.contains(name)) {
                continue;
            }
            ResidualTrash trash = new ResidualTrash(name, folder.getAbsolutePath(), FileUtil.getDirSize(folder));
            post(() -> callback.onResidualJunkEmitOne(trash));
        }
    }

    private void walk(File dir, File skipped, int depth) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (cancelled) {
                return;
            }
            String name = file.getName();
            String lower = name.toLowerCase(Locale.ENGLISH);
            String path = file.getAbsolutePath();
            if (file.isDirectory()) {
                if (file.equals(skipped)) {
                    continue;
                }
                if (AD_FOLDERS.contains(lower)) {
                    AdTrash trash = new AdTrash(name, path, FileUtil.getDirSize(file));
                    post(() -> callback.onAdJunkEmitOne(trash));
                    continue;
                }
                String[] children = file.list();
                if (children != null && children.length == 0) {
                    TmpTrash trash = new TmpTrash(name, path, 0);
                    post(() -> callback.onTmpJunkEmitOne(trash));
                } else if (depth < MAX_DEPTH) {
                    walk(file, skipped, depth + 1);
                }
            } else if (lower.endsWith(".apk")) {
                ApkTrash trash = new ApkTrash(name, path, file.length());
                post(() -> callback.onApkJunkEmitOne(trash));
            } else if (lower.endsWith(".log") || lower.endsWith(".xlog")) {
                LogTrash trash = new LogTrash(name, path, file.length());
                post(() -> callback.onLogJunkEmitOne(trash));
            } else if (lower.endsWith(".tmp") || lower.endsWith(".temp")) {
                TmpTrash trash = new TmpTrash(name, path, file.length());
                post(() -> callback.onTmpJunkEmitOne(trash));
            }
        }
    }
}
