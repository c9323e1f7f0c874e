/*
 * Marks list rows as selected by toggling the item view's activated state, which the selector
 * background from BaseCategory.createViewTypeCreator colors.
 */
package app.explorer.category;

import android.view.View;

import androidx.arch.ui.recycler.selection.SelectionState;
import androidx.arch.ui.recycler.selection.SelectionViewHolder;

public class ListSelectionViewHolder extends SelectionViewHolder {
    public final BaseCategory category;
    public ListSelectionViewHolder(BaseCategory category, View view) {
        super(view);
        this.category = category;
    }

    @Override
    public void onSelectionStateChanged(SelectionState previousState, SelectionState currentState) {
        // Only SELECTED activates the row; NONE and every other state clear it.
        if(currentState == SelectionState.NONE) {
            itemView.setActivated(false);
        }else{
            boolean selected = currentState == SelectionState.SELECTED;
            itemView.setActivated(selected);
        }
    }
}
