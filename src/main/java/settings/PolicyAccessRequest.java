/*
 * Handles ACCESS_NOTIFICATION_POLICY by opening the notification policy access settings screen for
 * a result with request code i. accepts is an exact string comparison on the permission and
 * ignores the context.
 */
package settings;

import android.content.Context;
import android.content.Intent;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

public class PolicyAccessRequest implements SettingsRequest {
    @Override
    public void launch(RequestHost context, PermissionRequest permissions, int i) throws Throwable {
        Intent intent = new Intent();
        intent.setAction("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        context.startActivityForResult(intent, i);
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return "android.permission.ACCESS_NOTIFICATION_POLICY".equals(permission);
    }
}
