package com.file.explorer.manager.space.clean.animator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The default item animations, with added rows also sliding down into place from above while they
 * fade in.
 */
public class SlideInDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // super resets any running animation of the row first, so the offset is set after it.
        boolean pending = super.animateAdd(holder);
        View view = holder.itemView;
        view.setTranslationY(-view.getHeight());
        return pending;
    }

    @Override
    public void onAddStarting(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().translationY(0).setDuration(getAddDuration());
    }

    @Override
    public void onAddFinished(@NonNull RecyclerView.ViewHolder holder) {
        // also after a cancelled add
        holder.itemView.setTranslationY(0);
    }
}
