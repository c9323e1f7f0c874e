package app.permission.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import app.permission.PermissionRequest;
import app.permission.handler.RequestHost;
import app.permission.handler.SettingsRequest;

public class UsageAccessPermissionHandler implements SettingsRequest {
    @Override
    public void startSettings(RequestHost host, PermissionRequest request, int requestCode) throws Throwable {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean supports(Context context, String permission) {
        return Manifest.permission.PACKAGE_USAGE_STATS.equals(permission);
    }
}
