package app.permission.impl.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

/**
 * SYSTEM_ALERT_WINDOW: opens the "display over other apps" page of this app, or its details page
 * below API 23, where there is no such page.
 */
public class OverlaySettingsRequest implements SettingsRequest {
    @Override
    public void launch(RequestHost host, PermissionRequest request, int requestCode) throws Throwable {
        String packageName = host.getActivity().getPackageName();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        }
        host.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }
}
