package app.ads.core.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Helpers for the views of the ad SDK.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Turns a freshly inflated ad layout into a placeholder: it keeps its size while the ad
     * loads, but its template views (empty texts, images, buttons) are hidden and take no
     * clicks.
     */
    public static void prepare(@Nullable ViewGroup group) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                prepare((ViewGroup) child);
            } else {
                child.setVisibility(View.INVISIBLE);
                child.setClickable(false);
            }
        }
    }
}
