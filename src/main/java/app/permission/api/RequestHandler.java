package app.permission.api;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives the permissions of a request as they are granted or denied. requestCode is the retry
 * count of the request, starting at 0.
 */
public interface RequestHandler {

    void onPermissionsGranted(int requestCode, @NonNull List<String> permissions, boolean all);

    void onPermissionsDenied(int requestCode, @NonNull List<String> deniedPermissions,
                             @NonNull List<String> blockedPermissions);
}
