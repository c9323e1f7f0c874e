/*
 * Shows an animated trailing-dots text. A repeating 1500 ms ValueAnimator from 0 to 3 picks one of
 * the dotFrames on each update. show makes the view visible and starts it, and hide stops it and
 * takes the view out of layout.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class LoadPointTextView extends TextView {
    public String[] dotFrames = {" .", " ..", " ..."};
    public ValueAnimator animator;

    public LoadPointTextView(Context context) {
        this(context, null);
    }

    public LoadPointTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadPointTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (animator == null) {
            animator = ValueAnimator.ofInt(0, 3).setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The value 3, reached at the end of each cycle, wraps to index 0, so the
                    // frames run " .", " ..", " ..." and back.
                    setText(dotFrames[value % dotFrames.length]);
                }
            });
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // A running animator is left alone, so repeated show calls do not restart the dots.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }
}
