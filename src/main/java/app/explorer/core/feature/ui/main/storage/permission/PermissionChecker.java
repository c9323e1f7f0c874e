package app.explorer.core.feature.ui.main.storage.permission;

import android.content.Context;

import app.base.BaseViewModel;
import app.permission.PermissionManager;

/**
 * Whether the app still lacks access to the shared storage.
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean needsPermission(Context context) {
        return !PermissionManager.hasAllPermissions(context, new BaseViewModel().getPermissions());
    }
}
