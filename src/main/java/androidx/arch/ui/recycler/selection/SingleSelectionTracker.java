package androidx.arch.ui.recycler.selection;

import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps at most one item selected: selecting one drops the other.
 */
public class SingleSelectionTracker<T extends SelectionEntry<K>, K> extends SelectionTracker<T, K> {
    public SingleSelectionTracker(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    void addSelection(K key) {
        selectedKeys.clear();
        selectedKeys.add(key);
    }
}
