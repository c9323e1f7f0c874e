package app.clean.manager.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class CleanUtils {
    private CleanUtils() {
    }

    /**
     * The full size of the default display, system bars included: {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            metrics = context.getResources().getDisplayMetrics();
        } else {
            manager.getDefaultDisplay().getRealMetrics(metrics);
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
