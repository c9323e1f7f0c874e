/*
 * Restores a view's alpha, scale, translation and rotation to their defaults, recentres its pivot,
 * and clears the interpolator on its ViewPropertyAnimator.
 */
package app.animation;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class ViewAnimUtils {
    public static void resetViewProperties(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot uses the measured size, so before the first measure it sits at zero; integer
        // division turns a 101 px height into 50.
        ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }
}
