package com.amber.lib.tools;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Unit conversion and screen sizes.
 */
public final class ToolUtils {

    private ToolUtils() {
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel.
     */
    public static int c(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same as {@link #c(Context, float)}.
     */
    public static int dpToPx(Context context, float dp) {
        return c(context, dp);
    }

    /**
     * Width in pixels of the whole screen, system bars included.
     */
    public static int g(Context context) {
        return realSize(context).x;
    }

    /**
     * Width in pixels that the system bars take at the side of the screen: the navigation bar in
     * landscape, 0 when the bars are at the top and bottom.
     */
    public static int f(Context context) {
        return Math.max(0, g(context) - getScreenWidth(context));
    }

    /**
     * Width in pixels of the area that apps draw in.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height in pixels of the area that apps draw in.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static Point realSize(Context context) {
        Point size = new Point();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            display.getRealSize(size);
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size.set(metrics.widthPixels, metrics.heightPixels);
        }
        return size;
    }
}
