package app.permission.api;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A way of checking the runtime grant of a permission; returns a PackageManager or
 * PermissionChecker result code.
 */
public interface PermissionChecker2 {

    int checkPermission(@NonNull Context context, @NonNull String permission);
}
