package app.main.core.clean.space.feature.manager.request;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

import com.file.explorer.manager.space.clean.realfunction.base.PermissionBaseActivity;

/**
 * Asks for the accessibility permission that the cleaner needs: registers the listener for the
 * result and opens the system's accessibility settings with
 * {@link PermissionBaseActivity#REQUEST_CODE_FIRST}.
 */
public class PermissionRequestBuilder {
    public final PermissionBaseActivity activity;
    public PermissionBaseActivity.ActivityResultListener listener;

    public PermissionRequestBuilder(PermissionBaseActivity activity) {
        this.activity = activity;
    }

    public PermissionRequestBuilder setListener(PermissionBaseActivity.ActivityResultListener listener) {
        this.listener = listener;
        return this;
    }

    public void request() {
        if (listener != null) {
            activity.addResultListener(listener);
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                    PermissionBaseActivity.REQUEST_CODE_FIRST);
        } catch (ActivityNotFoundException e) {
            // Some systems hide the page: the general settings are the way there.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                    PermissionBaseActivity.REQUEST_CODE_SECOND);
        }
    }
}
