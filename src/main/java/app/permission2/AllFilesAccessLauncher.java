/*
 * Opens the system screen where the user grants all-files access, then starts a guide activity
 * over it. launch builds a per-package intent and swaps in the app-details screen when nothing
 * resolves it. It then passes the intent to the host under the caller's code, and only after that
 * starts the guide. accepts tells the permission framework which permission string this launcher
 * serves.
 */
package app.permission2;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.file.explorer.foundation.permission.TurnSwitchOnGuideActivity;

import app.permission.PermissionRequest;
import app.permission.api.RequestHost;
import app.permission.api.SettingsRequest;

public class AllFilesAccessLauncher implements SettingsRequest {

  /**
   * The result comes back to the host keyed by code.
   */
  public static void launchIntent(RequestHost host, Intent intent, int code) {
    host.startActivityForResult(intent, code);
  }

  @TargetApi(Build.VERSION_CODES.R)
  @Override
  public void launch(RequestHost host, PermissionRequest request, int code) throws ActivityNotFoundException {
    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
    Context context = host.getActivity();
    intent.setData(Uri.parse("package:" + context.getPackageName()));

    // resolveActivity returns null when no installed activity handles the action for this package.
    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) == null) {
      // Fallback intent
      intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
          .setData(Uri.fromParts("package", context.getPackageName(), null));
    }

    launchIntent(host, intent, code);
    // The guide overlay shows over the settings page how to turn the switch on.
    context.startActivity(new Intent(context, TurnSwitchOnGuideActivity.class));
  }

  @Override
  public boolean accepts(Context context, String permission) {
    // Accepts the same permission string and API level as AllFilesAccessPermission.matches, so the
    // two must change together.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION".equals(permission);
  }
}
