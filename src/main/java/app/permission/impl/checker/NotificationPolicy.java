package app.permission.impl.checker;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * Confirms a runtime grant against its app op. Requests with flag 4 (added by legacy.FlagAdjuster
 * on ROMs that report every permission as granted) count a permission as granted only when its app
 * op allows it too.
 */
public final class NotificationPolicy {

    private NotificationPolicy() {
    }

    public static boolean verifyGranted(Context context, String permission) {
        if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        try {
            Method toOpCode = AppOpsManager.class.getMethod("permissionToOpCode", String.class);
            int op = (int) toOpCode.invoke(null, permission);
            // no app op guards this permission
            if (op < 0) {
                return true;
            }
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int mode = (int) checkOp.invoke(appOps, op, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
            // The hidden app-op calls are missing on this ROM: the runtime grant stands.
            return true;
        }
    }
}
