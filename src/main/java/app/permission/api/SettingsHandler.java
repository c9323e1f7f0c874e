package app.permission.api;

import androidx.annotation.NonNull;

import app.permission.PermissionRequest;

/**
 * The answer to a settings dialog: openSettings opens the app's settings page, handleSingleResult
 * ends the request with the permissions' current state.
 */
public interface SettingsHandler {

    void openSettings(@NonNull PermissionRequest request);

    void handleSingleResult(@NonNull PermissionRequest request);
}
