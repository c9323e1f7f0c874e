package com.sdk.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * @description: 宽高比 布局
 */
public class AspectRatioRelativeLayout extends RelativeLayout {

    /**
     * Relative tolerance: a measured ratio within 1% of aspectRatio is kept as is and no second
     * measure pass runs.
     */
    public static final float TOLERANCE = 0.01f;

    /**
     * Width divided by height, 16:9 by default. Zero turns the correction off.
     */
    public float aspectRatio = (16 / 9f);

    public AspectRatioRelativeLayout(Context context) {
        super(context);
    }

    public AspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatio == 0) {
            return;
        }

        int newWidth, newHeight;
        int actualWidth = getMeasuredWidth();
        int actualHeight = getMeasuredHeight();

        float viewAspectRatio = (float) actualWidth / actualHeight;
        // Example: aspectRatio 1.778 with a measured 1000x1000 gives viewAspectRatio 1.0 and a
        // difference of 0.778, so the height shrinks to 1000 / 1.778 = 562.
        float aspectDifference = aspectRatio / viewAspectRatio - 1;

        if (Math.abs(aspectDifference) <= TOLERANCE) {
            // Ratio is *almost* the same - keep measured ratio value
            return;
        }

        // We need to adjust either the width or the height to best fit the desired ratio
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if ((widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST)
            || (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
            // Max width and height are both specified
            if (aspectDifference > 0) {
                // Adjust height to be smaller
                newWidth = actualWidth;
                newHeight = (int) (actualWidth / aspectRatio);
            } else {
                // Adjust width to be smaller
                newWidth = (int) (actualHeight * aspectRatio);
                newHeight = actualHeight;
            }
        } else if (widthMode == MeasureSpec.EXACTLY || (widthMode == MeasureSpec.AT_MOST
            && heightMode == MeasureSpec.UNSPECIFIED)) {
            // Exact width is specified, but height is either a max or unspecified
            // Height cannot fit aspect ratio, so adjust height to within bounds
            newWidth = actualWidth;
            newHeight = (int) (actualWidth / aspectRatio);
        } else if (heightMode == MeasureSpec.EXACTLY || (heightMode == MeasureSpec.AT_MOST
            && widthMode == MeasureSpec.UNSPECIFIED)) {
            // Exact height is specified, but width is either a max or unspecified
            // Width cannot fit aspect ratio, so adjust width to within bounds
            newWidth = (int) (actualHeight * aspectRatio);
            newHeight = actualHeight;
        } else {
            // No width or height is specified - no need to retry measurement
            return;
        }

        // Second pass with both sizes fixed, so children are laid out inside the corrected box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Relayout is requested only on a real change. Passing 0 disables the correction on the next
     * measure.
     */
    public void setAspectRatio(float ratio) {
        if (aspectRatio != ratio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }
}
