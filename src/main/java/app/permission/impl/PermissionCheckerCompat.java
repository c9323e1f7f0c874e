/*
 * Checks one permission through the androidx PermissionChecker, which also consults app ops and
 * can return PERMISSION_DENIED_APP_OP as well as granted or denied.
 */
package app.permission.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import app.permission.api.PermissionChecker2;

public class PermissionCheckerCompat implements PermissionChecker2 {
    @Override
    public int checkPermission(@NonNull Context context, @NonNull String permission) {
        return PermissionChecker.checkSelfPermission(context, permission);
    }
}
