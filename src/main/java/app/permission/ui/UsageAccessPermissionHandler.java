/*
 * Requests usage-stats access by opening the system usage access settings screen for a result, and
 * accepts only the PACKAGE_USAGE_STATS permission.
 */
package app.permission.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

public class UsageAccessPermissionHandler implements SettingsRequest {
    @Override
    public void launch(RequestHost host, PermissionRequest request, int requestCode) throws Throwable {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The result arrives through the host with requestCode; whether access was granted has to
        // be checked separately afterwards.
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return Manifest.permission.PACKAGE_USAGE_STATS.equals(permission);
    }
}
