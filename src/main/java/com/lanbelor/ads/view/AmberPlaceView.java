package com.lanbelor.ads.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * An empty view that holds an ad slot's place at the ad's shape: its height follows its width by
 * the ratio (width / height), so the page does not jump when the ad arrives.
 */
public class AmberPlaceView extends View {

    private float ratio;

    public AmberPlaceView(@NonNull Context context) {
        super(context);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width / ratio);
        setMeasuredDimension(width, height);
    }
}
