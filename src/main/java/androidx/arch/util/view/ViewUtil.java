package androidx.arch.util.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;

/**
 * View animations.
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * Shows the view sliding in by its height along the direction; with fade it also fades in.
     */
    public static void slideIn(View view, long duration, @Nullable Animator.AnimatorListener listener,
                               boolean fade, Direction direction) {
        view.setVisibility(View.VISIBLE);
        int height = view.getHeight();
        view.setTranslationY(direction == Direction.TOP_TO_BOTTOM ? -height : height);
        if (fade) {
            view.setAlpha(0f);
        }
        ViewPropertyAnimator animator = view.animate().translationY(0f).setDuration(duration).setListener(listener);
        if (fade) {
            animator.alpha(1f);
        }
        animator.start();
    }

    /**
     * Slides the view out by its height along the direction, then hides it (GONE) and puts it back
     * in place; with fade it also fades out.
     */
    public static void slideOut(View view, long duration, @Nullable Animator.AnimatorListener listener,
                                boolean fade, Direction direction) {
        int height = view.getHeight();
        ViewPropertyAnimator animator = view.animate()
                .translationY(direction == Direction.TOP_TO_BOTTOM ? height : -height)
                .setDuration(duration)
                .setListener(listener)
                .withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                    view.setAlpha(1f);
                });
        if (fade) {
            animator.alpha(0f);
        }
        animator.start();
    }
}
