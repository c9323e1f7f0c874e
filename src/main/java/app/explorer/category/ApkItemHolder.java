package app.explorer.category;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

/**
 * An APK in the grid: its activated state shows the outline of its background when selected.
 */
public class ApkItemHolder extends SelectionViewHolder {
    public final ApkArchiveCategory category;

    public ApkItemHolder(ApkArchiveCategory category, View itemView) {
        super(itemView);
        this.category = category;
    }

    @Override
    public void onSelectionStateChanged(SelectionState previousState, SelectionState currentState) {
        itemView.setActivated(currentState == SelectionState.SELECTED);
    }
}
