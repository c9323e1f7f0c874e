package androidx.arch.ui.recycler.selection;

import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps any number of items selected.
 */
public class MultiSelectionTracker<T extends SelectionEntry<K>, K> extends SelectionTracker<T, K> {
    public MultiSelectionTracker(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    void addSelection(K key) {
        selectedKeys.remove(key);
        selectedKeys.add(key);
    }
}
