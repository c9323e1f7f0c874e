/*
 * Checks one permission through ContextCompat.checkSelfPermission, returning
 * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for the given context.
 */
package app.permission.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.permission.api.PermissionChecker2;

public class ContextCompatChecker implements PermissionChecker2 {
    @Override
    public int checkPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
