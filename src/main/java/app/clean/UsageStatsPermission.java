/*
 * Model for the clean result presenter; it names the PACKAGE_USAGE_STATS permission and returns a
 * fixed flags value of 8192.
 */
package app.clean;

import android.Manifest;

import app.base.BaseViewModel;

public class UsageStatsPermission extends BaseViewModel implements ResultContract.PermissionSpec {
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.PACKAGE_USAGE_STATS};
    }

    @Override
    public int getPermissionFlags() {
        return 8192;
    }
}
