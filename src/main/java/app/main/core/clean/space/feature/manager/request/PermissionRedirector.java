package app.main.core.clean.space.feature.manager.request;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.file.explorer.manager.space.clean.realfunction.base.PermissionBaseActivity;

/**
 * Sends the user to the system's usage access page, whose return the activity receives with
 * {@link PermissionBaseActivity#REQUEST_CODE_THIRD}; where that page is missing, to the app's own
 * details page.
 */
public class PermissionRedirector {
    public final Activity activity;

    public PermissionRedirector(Activity activity) {
        this.activity = activity;
    }

    public void open() {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                    PermissionBaseActivity.REQUEST_CODE_THIRD);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(details, PermissionBaseActivity.REQUEST_CODE_THIRD);
        }
    }
}
