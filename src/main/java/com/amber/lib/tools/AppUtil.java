package com.amber.lib.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the running app and its screen.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(manager));
    }

    /**
     * Same as {@link #getScreenWidth(Context)}.
     */
    public static int e(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Width in pixels of the area that apps draw in.
     */
    public static int getScreenWidth(Context context) {
        return ToolUtils.getScreenWidth(context);
    }

    /**
     * Height in pixels of the area that apps draw in.
     */
    public static int getScreenHeight(Context context) {
        return ToolUtils.getScreenHeight(context);
    }
}
