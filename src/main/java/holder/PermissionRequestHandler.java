/*
 * Answers a request from the current grant state without showing any prompt, choosing the check by
 * the request's flag bits. With bit 4 set it checks through NotificationPolicy.verifyGranted.
 * Without bit 4 and with bit 2 set it checks through PermissionCompat.IMPL. With neither bit it
 * reports every permission as granted. dispatchResults turns the split into checker callbacks
 * followed by one handleResult code.
 */
package holder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.permission.PermissionCallback;
import app.permission.PermissionRequest2;
import app.permission.api.PermissionCompat;
import app.permission.api.PermissionRequester;
import app.permission.impl.checker.NotificationPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PermissionRequestHandler implements PermissionRequester<Context> {

    /**
     * True when the app's targetSdkVersion is below 23 (M); a null ApplicationInfo counts as
     * false.
     */
    public static boolean isLegacyTarget(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && info.targetSdkVersion < Build.VERSION_CODES.M;
    }

    /**
     * Splits the permissions into granted and denied. isLegacy true uses
     * NotificationPolicy.verifyGranted, and false uses PermissionCompat.IMPL.checkPermission.
     */
    private void dispatchResults(Context context, String[] permissions, boolean isLegacy, @NonNull PermissionCallback listener) {
        List<String> grantList = new ArrayList<>();
        List<String> denyList = new ArrayList<>();
        if (isLegacy) {
            for (String permission : permissions) {
                if (NotificationPolicy.verifyGranted(context, permission)) {
                    grantList.add(permission);
                } else {
                    denyList.add(permission);
                }
            }
        } else {
            for (String permission : permissions) {
                if (PermissionCompat.IMPL.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                    grantList.add(permission);
                } else {
                    denyList.add(permission);
                }
            }
        }
        // The granted callback fires only when something was granted, and its last argument is
        // true only when nothing was denied. Example: for {A, B} with A granted and B denied, it
        // calls onPermissionsGranted(0, [A], false), then onPermissionsDenied(0, [B], []) and
        // handleResult(2).
        if (!grantList.isEmpty()) {
            int requestCode = 0;
            boolean finished = denyList.isEmpty();
            listener.onPermissionsGranted(requestCode, grantList, finished);
        }
        int resultCode;
        if (!denyList.isEmpty()) {
            listener.onPermissionsDenied(0, denyList, Collections.<String>emptyList());
            resultCode = 2;
        } else {
            // All granted, or an empty permissions array, yields code 1; the empty case makes no
            // list callbacks at all.
            resultCode = 1;
        }
        listener.handleResult(resultCode);
    }

    @Override
    public void request(Context context, @NonNull PermissionRequest2 request) {
        PermissionCallback checker = request.getChecker();
        int flags = request.getResult().getFlags();
        String[] permissions = request.getResult().getPermissions();
        if ((flags & 4) != 0) {
            if (checker == null) {
                // 没有回调时只执行检查
                for (String permission : permissions) {
                    NotificationPolicy.verifyGranted(context, permission);
                }
            } else {
                dispatchResults(context, permissions, true, checker);
            }
        } else {
            if (checker == null) {
                // Without bit 4 and without a checker there is no one to report to, so the request
                // is ignored.
                return;
            }
            boolean isLegacy = (flags & 2) != 0;
            if (!isLegacy) {
                int requestCode = 0;
                // No check is made on this path; every permission is reported granted, with
                // finished true and then code 1.
                checker.onPermissionsGranted(requestCode, Arrays.asList(permissions), true);
                checker.handleResult(1);
            } else {
                dispatchResults(context, permissions, false, checker);
            }
        }
    }
}
