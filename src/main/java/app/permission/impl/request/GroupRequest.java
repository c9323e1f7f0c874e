package app.permission.impl.request;

import android.content.Context;
import android.os.Build;

import app.permission.api.PermissionChecker3;

import java.util.Arrays;
import java.util.List;

/**
 * Checks a permission group below API 23 by using it: there the runtime check always reports a
 * granted permission, while ROMs may still block the access. From API 23 the group is left to the
 * default checker.
 */
abstract class GroupRequest implements PermissionChecker3 {

    private final List<String> permissions;

    GroupRequest(String... permissions) {
        this.permissions = Arrays.asList(permissions);
    }

    /**
     * Uses the group's resource once; false or a throw means the access is blocked.
     */
    abstract boolean tryAccess(Context context) throws Throwable;

    @Override
    public boolean matches(Context context, String permission, int flags) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && permissions.contains(permission);
    }

    @Override
    public boolean isGranted(Context context, String permission, int flags) {
        try {
            return tryAccess(context);
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public int priority() {
        return 50;
    }

    /**
     * A query that the provider answers with a cursor is allowed.
     */
    static boolean canQuery(Context context, android.net.Uri uri) {
        android.database.Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        cursor.close();
        return true;
    }
}
