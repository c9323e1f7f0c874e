/*
 * Handles LOCATION_HARDWARE by opening the system location source settings screen. accepts
 * compares only the permission string. launch starts the screen for a result with request code i,
 * so the host can match the return.
 */
package holder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

/**
 * LOCATION_HARDWARE permission
 */
public class LocationHardwareRequest implements SettingsRequest {
    @Override
    public void launch(RequestHost context, PermissionRequest permissions, int i) throws Throwable {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivityForResult(intent, i);
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return Manifest.permission.LOCATION_HARDWARE.equals(permission);
    }
}
