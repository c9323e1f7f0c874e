package com.file.explorer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import app.files.core.state.CheckState;

/**
 * A check box with three states. A click turns it CHECKED from UNCHECKED or INDETERMINATE, and
 * UNCHECKED from CHECKED. INDETERMINATE is drawn as a half-faded check.
 */
public class CheckBox extends AppCompatCheckBox {
    private CheckState checkedState = CheckState.UNCHECKED;

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckState getCheckedState() {
        return checkedState;
    }

    public void setChecked(CheckState state) {
        checkedState = state;
        super.setChecked(state != CheckState.UNCHECKED);
        Drawable button = CompoundButtonCompat.getButtonDrawable(this);
        if (button != null) {
            button.setAlpha(state == CheckState.INDETERMINATE ? 128 : 255);
        }
    }

    @Override
    public void toggle() {
        setChecked(checkedState == CheckState.CHECKED ? CheckState.UNCHECKED : CheckState.CHECKED);
    }
}
