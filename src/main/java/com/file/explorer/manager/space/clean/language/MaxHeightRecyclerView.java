/*
 * A RecyclerView whose height can be capped by a layout attribute, so a long list scrolls inside a
 * bounded box while a short list still wraps its content.
 */
package com.file.explorer.manager.space.clean.language;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.manager.space.clean.R;

import org.jetbrains.annotations.NotNull;

public class MaxHeightRecyclerView extends RecyclerView
{
    /**
     * A value of 0 or less means there is no cap.
     */
    public int maxHeight = 0;

    public MaxHeightRecyclerView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);

        // Reads index 0 of the styleable, with the current value as the fallback. A match_parent
        // or wrap_content value comes back negative and so leaves the cap off.
        maxHeight = attributes.getLayoutDimension(0, maxHeight);

        attributes.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // The parent's height spec is replaced, not combined. With maxHeight at 300 px, 500 px
            // of rows measure to 300 and scroll, while 120 px of rows measure to 120.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }
}
