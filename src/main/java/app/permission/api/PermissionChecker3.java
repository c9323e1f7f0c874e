package app.permission.api;

import android.content.Context;

/**
 * Decides whether a permission it matches is granted. Checkers are asked in priority order,
 * highest first; flags are the request's flags.
 */
public interface PermissionChecker3 {

    boolean matches(Context context, String permission, int flags);

    boolean isGranted(Context context, String permission, int flags);

    int priority();
}
