package ads.common;

import android.content.Context;
import android.os.PowerManager;
import android.util.DisplayMetrics;

/**
 * Screen and device helpers of the house-ad SDK.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * True while the screen is on (interactive).
     */
    public static boolean isScreenOn(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager == null || manager.isInteractive();
    }
}
