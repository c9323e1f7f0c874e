package app.permission.impl.checker;

import android.content.Context;
import android.content.pm.PackageManager;

import app.permission.api.PermissionChecker3;
import app.permission.api.PermissionCompat;

/**
 * The checker PermissionManager falls back on when no registered checker matches: the runtime
 * grant.
 */
public class DefaultPermissionChecker implements PermissionChecker3 {
    @Override
    public boolean matches(Context context, String permission, int flags) {
        return true;
    }

    @Override
    public boolean isGranted(Context context, String permission, int flags) {
        return PermissionCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public int priority() {
        return 0;
    }
}
