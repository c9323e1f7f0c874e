package app.permission.api;

import android.content.Context;

import app.permission.PermissionRequest;

/**
 * Opens the system page that grants a special permission (usage access, overlay, all-files
 * access, ...), which has no runtime dialog.
 */
public interface SettingsRequest {

    void launch(RequestHost host, PermissionRequest request, int requestCode) throws Throwable;

    boolean accepts(Context context, String permission);
}
