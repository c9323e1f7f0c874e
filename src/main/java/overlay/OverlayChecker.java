/*
 * Checks overlay permission with Settings.canDrawOverlays on API 23 and above, except on Flyme,
 * which AppOpsChecker takes instead. ChainedChecker calls isGranted only after matches returned
 * true, which keeps the API 23 call off older systems.
 */
package overlay;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import app.permission.RomUtils;
import app.permission.api.OverlayStrategy;

public class OverlayChecker implements OverlayStrategy {

    @Override
    public boolean matches(Context context, String permission, int requestCode) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RomUtils.isFlymeRom();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean isGranted(Context context, String permission, int requestCode) {
        return Settings.canDrawOverlays(context);
    }
}
