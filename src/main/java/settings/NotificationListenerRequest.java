/*
 * Handles BIND_NOTIFICATION_LISTENER_SERVICE by opening the notification-listener settings screen
 * for a result with request code i. The action is set as a plain string, and accepts matches only
 * that exact permission name, ignoring the context.
 */
package settings;

import android.content.Context;
import android.content.Intent;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

public class NotificationListenerRequest implements SettingsRequest {
    @Override
    public void launch(RequestHost context, PermissionRequest permissions, int i) throws Throwable {
        Intent intent = new Intent();
        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        context.startActivityForResult(intent, i);
    }

    @Override
    public boolean accepts(Context context, String permission) {
        return "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE".equals(permission);
    }
}
