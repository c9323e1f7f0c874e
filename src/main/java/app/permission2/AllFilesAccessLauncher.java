package app.permission2;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.permission.c_2;
import f.a.a.m.b;
import f.a.a.m.n_2;

public class AllFilesAccessLauncher implements b {

  public static void launchIntent(n_2 host, Intent intent, int code) {
    host.startActivityForResult(intent, code);
  }

  /**
   * Opens the settings screen for this package's all-files access. If no activity resolves that
   * intent, it opens the app details screen instead.
   */
  @TargetApi(Build.VERSION_CODES.R)
  @Override
  public void a(n_2 host, c_2 request, int code) throws ActivityNotFoundException {
    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
    Context context = host.getActivity();
    intent.setData(Uri.parse("package:" + context.getPackageName()));

    if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) == null) {
      // Fallback intent
      intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
          .setData(Uri.fromParts("package", context.getPackageName(), null));
    }

    launchIntent(host, intent, code);
  }

  @Override
  public boolean b(Context context, String permission) {
    // Accepts the same permission string and API level as AllFilesAccessPermission.a, so the two
    // must change together.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
        && "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION".equals(permission);
  }
}
