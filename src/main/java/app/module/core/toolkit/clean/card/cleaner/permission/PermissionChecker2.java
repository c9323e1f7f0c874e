package app.module.core.toolkit.clean.card.cleaner.permission;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.file.explorer.manager.space.clean.realfunction.CleanAccessbilityService;

/**
 * The permissions the real cleaning needs: usage access, to find the apps running in the
 * background, and the app's accessibility service, to stop them.
 */
public final class PermissionChecker2 {
    private PermissionChecker2() {
    }

    /**
     * Usage access, as the system's app-ops grant it to this app.
     */
    public static boolean isUsageGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return false;
        }
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Whether the user has turned on CleanAccessbilityService in the accessibility settings.
     */
    public static boolean isAccessGranted(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        ComponentName component = new ComponentName(context, CleanAccessbilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            if (component.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermission(Context context) {
        return isUsageGranted(context) && isAccessGranted(context);
    }

    public static boolean isPermissionMissing(Context context) {
        return !hasPermission(context);
    }

    public static boolean needsPermission(Context context) {
        return isPermissionMissing(context);
    }

    public static boolean isCleanGranted(Context context) {
        return hasPermission(context);
    }

    public static boolean isBatteryGranted(Context context) {
        return isUsageGranted(context);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        return isAccessGranted(context);
    }

    public static boolean isUsageAccessGranted(Context context) {
        return isUsageGranted(context);
    }
}
