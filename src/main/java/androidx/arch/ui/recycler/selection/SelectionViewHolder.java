package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * A holder that shows whether its item is selected; its list's {@link SelectionTracker} tells it
 * each change.
 */
public abstract class SelectionViewHolder extends ViewTypeHolder {
    SelectionState selectionState = SelectionState.NONE;

    public SelectionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void onSelectionStateChanged(SelectionState previousState, SelectionState currentState);

    void dispatchSelectionState(SelectionState state) {
        SelectionState previous = selectionState;
        if (previous != state) {
            selectionState = state;
            onSelectionStateChanged(previous, state);
        }
    }
}
