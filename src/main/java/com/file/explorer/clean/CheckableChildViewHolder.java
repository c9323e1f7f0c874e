/*
 * Base view holder for child rows whose check box CleanAdapter updates directly after a tap
 * toggles the row.
 */
package com.file.explorer.clean;

import android.view.View;

import androidx.arch.ui.recycler.expand.ChildViewHolder;

import app.files.core.state.CheckState;

public abstract class CheckableChildViewHolder extends ChildViewHolder {
    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setCheckState(CheckState state);
}
