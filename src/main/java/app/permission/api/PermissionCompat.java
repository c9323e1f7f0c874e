package app.permission.api;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.permission.impl.ContextCompatChecker;
import app.permission.impl.PermissionCheckerCompat;

/**
 * The runtime grant check used by the library: from API 23 it also consults app ops.
 */
public final class PermissionCompat {

    public static final PermissionChecker2 IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new PermissionCheckerCompat() : new ContextCompatChecker();

    private PermissionCompat() {
    }

    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return IMPL.checkPermission(context, permission);
    }
}
