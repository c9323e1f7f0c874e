/*
 * Creates the selection tracker for a RecyclerView from a SelectionMode; the class argument only
 * fixes the generic types.
 */
package app.ui.recycler.selection;

import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.arch.ui.recycler.selection.MultiSelectionTracker;
import androidx.arch.ui.recycler.selection.SelectionMode;
import androidx.arch.ui.recycler.selection.SelectionTracker;
import androidx.arch.ui.recycler.selection.SingleSelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectionTrackerFactory {
    public static <T extends SelectionEntry<K>,K>SelectionTracker<T,K>create(RecyclerView view, Class<T> clazz, SelectionMode mode){
        switch (mode){
            case SINGLE:
                return new SingleSelectionTracker<>(view);
            // Every mode except SINGLE gets the multi-selection tracker; a null mode throws
            // NullPointerException at the switch.
            default:
                return new MultiSelectionTracker<>(view);
        }
    }
}
