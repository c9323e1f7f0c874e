package com.file.explorer.security;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.arch.app.components.AppContextLike;

import java.io.File;

/**
 * One row of the scan result list: an installed app (its package) or a file (its path), with the
 * risk score the scan gave it.
 */
public final class AppChild {
    public final String uid;
    public final String packageName;
    public final String path;
    public final int score;
    public String label;
    public String description;

    public AppChild(String uid, String packageName, String path, int score) {
        this.uid = uid;
        this.packageName = packageName;
        this.path = path;
        this.score = score;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * True when the row is an installed app: its package is installed from this very path. An APK
     * file of an installed app is still a file.
     */
    public boolean isInstalledApp() {
        ApplicationInfo info = applicationInfo();
        return info != null && (path == null || path.equals(info.publicSourceDir) || path.equals(info.sourceDir));
    }

    /**
     * The app's label for an installed app, else the file name, else the package name.
     */
    public String loadLabel() {
        if (isInstalledApp()) {
            PackageManager pm = AppContextLike.getAppContext().getPackageManager();
            return String.valueOf(pm.getApplicationLabel(applicationInfo()));
        }
        if (!TextUtils.isEmpty(path)) {
            return new File(path).getName();
        }
        return packageName;
    }

    private ApplicationInfo applicationInfo() {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return AppContextLike.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
