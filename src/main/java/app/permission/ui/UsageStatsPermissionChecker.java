/*
 * Decides whether this app holds usage-stats access by querying the app-ops service instead of the
 * normal runtime permission check. It claims only the PACKAGE_USAGE_STATS permission, ignoring the
 * mode argument. It reports a fixed priority of 60.
 */
package app.permission.ui;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import app.permission.api.PermissionChecker3;

import java.util.Objects;

public class UsageStatsPermissionChecker implements PermissionChecker3 {

    private boolean hasUsageStatsAccess(Context context) {
        // Below Lollipop this check is skipped and access is treated as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        AppOpsManager appOpsManager = (AppOpsManager)
                context.getSystemService(Context.APP_OPS_SERVICE);
        // If the app-ops service is unavailable, access is reported as denied.
        if (null == appOpsManager) {
            return false;
        }
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());

        // in default mode the runtime permission decides
        if (mode == AppOpsManager.MODE_DEFAULT) {
            // In default mode below Marshmallow there is no runtime permission to fall back on, so
            // access counts as denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS)
                    == PackageManager.PERMISSION_GRANTED;
        }

        // Any other explicit mode, such as ignored or errored, counts as denied.
        return (mode == AppOpsManager.MODE_ALLOWED);
    }


    @Override
    public boolean matches(Context context, String permission, int mode) {
        return Objects.equals(permission, Manifest.permission.PACKAGE_USAGE_STATS);
    }

    @Override
    public boolean isGranted(Context context, String permission, int match) {
        // The permission and match arguments are ignored; the result depends only on the app-ops
        // state.
        return hasUsageStatsAccess(context);
    }

    @Override
    public int priority() {
        return 60;
    }
}
