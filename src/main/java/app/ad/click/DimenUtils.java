package app.ad.click;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Sizes and ids for the Avazu ad views.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(@NonNull Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A number unique in this process.
     */
    public static int generateId() {
        return View.generateViewId();
    }
}
