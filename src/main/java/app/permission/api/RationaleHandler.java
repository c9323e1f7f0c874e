package app.permission.api;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.permission.PermissionRequest;

/**
 * Shows the dialogs of a request: the rationale before asking again, and the settings dialog once
 * a permission is blocked.
 */
public interface RationaleHandler {

    void showRationale(@NonNull Activity activity, @NonNull RationaleCallback callback,
                       @NonNull PermissionRequest request);

    void showSettingsDialog(@NonNull Activity activity, SettingsHandler handler,
                            @NonNull PermissionRequest request);
}
