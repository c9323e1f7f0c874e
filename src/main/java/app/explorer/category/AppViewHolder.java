/*
 * Shows a list row's selection by setting the view's activated flag, which the selector background
 * from AppListProvider draws as a grey highlight.
 */
package app.explorer.category;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public class AppViewHolder extends SelectionViewHolder {

    public final AppListProvider owner;

    public AppViewHolder(AppListProvider owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }

    /**
     * Only SELECTED sets the flag; NONE and every other state clear it.
     */
    @Override
    public void onSelectionStateChanged(SelectionState oldState, SelectionState newState) {
        if (newState == SelectionState.NONE) {
            itemView.setActivated(false);
            return;
        }
        boolean selected = newState == SelectionState.SELECTED;
        itemView.setActivated(selected);
    }

}
