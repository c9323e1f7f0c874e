package androidx.arch.utils;

import android.content.res.Resources;

/**
 * Unit conversions against the device's display metrics.
 */
public final class UnitUtils {
    private UnitUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
