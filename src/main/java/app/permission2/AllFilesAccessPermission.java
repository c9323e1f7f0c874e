/*
 * Reports all-files storage access to the permission framework. matches claims the settings
 * permission string only on API 30 and later. isGranted asks Environment.isExternalStorageManager
 * there and answers false on older releases.
 */
package app.permission2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.ChecksSdkIntAtLeast;

import app.permission.api.PermissionChecker3;

public class AllFilesAccessPermission implements PermissionChecker3 {

  @ChecksSdkIntAtLeast(api = 30)
  private boolean supportsAllFilesAccess() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
  }

  @Override
  public boolean matches(Context context, String permission, int groupIndex) {
    return supportsAllFilesAccess()
        && "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION".equals(permission);
  }

  @Override
  public boolean isGranted(Context context, String permission, int groupIndex) {
    return supportsAllFilesAccess()
        && Environment.isExternalStorageManager();
  }

  @Override
  public int priority() {
    return 70;
  }
}
