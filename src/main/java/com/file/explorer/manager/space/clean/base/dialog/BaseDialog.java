package com.file.explorer.manager.space.clean.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

/**
 * The app's dialog base: the BaseDialog style, a full-width window and a transparent background
 * inset by 20dp, so the layout's own card shows with a margin on every side.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.BaseDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        int padding = ToolUtils.c(getContext(), 20.0f);
        window.setBackgroundDrawable(new InsetDrawable(drawable, padding, padding, padding, padding));
    }
}
