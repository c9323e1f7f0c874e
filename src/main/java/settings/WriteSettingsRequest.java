/*
 * Sends the user to a screen where WRITE_SETTINGS can be granted for this app. launch first
 * targets ACTION_MANAGE_WRITE_SETTINGS scoped to the app's package. When no activity resolves that
 * intent, it opens the app's details settings page instead. Both intents go through startIntent
 * with the same request code.
 */
package settings;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

/**
 * 跳转到修改系统设置的授权页面
 */
public class WriteSettingsRequest implements SettingsRequest {
    /**
     * The third argument is passed on as the request code for startActivityForResult.
     */
    public static void startIntent(RequestHost context, Intent intent, int options) {
        context.startActivityForResult(intent, options);
    }

    @Override
    public void launch(RequestHost context, PermissionRequest permissions, int i) throws ActivityNotFoundException {
        Intent intent;
        String action;
        action = Settings.ACTION_MANAGE_WRITE_SETTINGS;
        intent = new Intent(action);
        Context activity = context.getActivity();
        String pkgName = activity.getPackageName();
        String schemeName = "package";
        // The data is "package:" followed by the host activity's package name, which scopes the
        // screen to this app.
        Uri uri = Uri.parse(schemeName + ":" + pkgName);
        intent.setData(uri);
        int flags = 131072;
        PackageManager pckMan = activity.getPackageManager();
        // A null result means no installed activity handles the intent, which selects the
        // app-details fallback below.
        ResolveInfo resolveInfo = pckMan.resolveActivity(intent, flags);
        if (resolveInfo != null) {
            // This can resolve
            startIntent(context, intent, i);
        } else {
            // ACTION_MANAGE_WRITE_SETTINGS is not available, try to open app info settings to let user choose Permissions
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            uri = Uri.fromParts(schemeName, activity.getPackageName(), null);
            intent.setData(uri);
            startIntent(context, intent, i);
        }
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return Manifest.permission.WRITE_SETTINGS.equals(permission);
    }
}
