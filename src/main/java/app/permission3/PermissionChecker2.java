package app.permission3;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import lorlebex.cloudscan.BinaryXmlUtils;

/**
 * Class to use for checking several permissions in the application. (e.g. Access Coarse Location)
 */

public class PermissionChecker2 extends BinaryXmlUtils {

    /**
     * Check for Coarse Location Permission
     */
    public static boolean hasCoarseLocationPermission(Context context) {
        // checkCallingOrSelfPermission also passes when the calling process holds the permission,
        // so during IPC the result can reflect the caller rather than this app.
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check for Fine Location Permission
     */
    public static boolean hasFineLocationPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED;
    }
}
