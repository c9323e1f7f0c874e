package com.file.explorer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A LinearLayout whose background fills from the start edge with its progress (0 to 100), behind
 * its children.
 */
public class ProgressLayout extends LinearLayout {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0x1F2196F3);
        setWillNotDraw(false);
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() * progress / 100f;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.drawRect(getWidth() - width, 0, getWidth(), getHeight(), paint);
        } else {
            canvas.drawRect(0, 0, width, getHeight(), paint);
        }
        super.onDraw(canvas);
    }
}
