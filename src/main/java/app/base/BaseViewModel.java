package app.base;

import android.Manifest;
import android.os.Build;

import app.base.browser.BrowserBaseModel;

/**
 * A model over local files: it needs access to the shared storage. From Android 11 on that is
 * all-files access (a settings page), before it the storage permissions.
 */
public class BaseViewModel implements BrowserBaseModel {
    /**
     * The pseudo-permission that stands for all-files access.
     */
    public static final String MANAGE_ALL_FILES_ACCESS = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION";

    @Override
    public String[] getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new String[]{MANAGE_ALL_FILES_ACCESS};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
