package app.permission.impl.settings;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.permission.api.RequestHost;

/**
 * Opens this app's details page in the system settings, where blocked permissions are turned on.
 */
public final class SettingsLauncher {

    private SettingsLauncher() {
    }

    public static void launch(RequestHost host, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", host.getActivity().getPackageName(), null));
        host.startActivityForResult(intent, requestCode);
    }
}
