package app.main.core.clean.space.feature.manager.request;

import android.content.Intent;

import com.file.explorer.manager.space.clean.realfunction.base.PermissionBaseActivity;

/**
 * Waits for the return from the settings page that {@link PermissionRequestBuilder} opened, once:
 * it then leaves the activity's listeners and lets the activity handle the result itself.
 */
public class PermissionRequestListener implements PermissionBaseActivity.ActivityResultListener {
    public final PermissionBaseActivity activity;

    public PermissionRequestListener(PermissionBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        onCompleted();
        return false;
    }

    @Override
    public void onCompleted() {
        // Removed after the activity's loop over its listeners ends.
        activity.getWindow().getDecorView().post(() -> activity.resultListeners.remove(this));
    }
}
