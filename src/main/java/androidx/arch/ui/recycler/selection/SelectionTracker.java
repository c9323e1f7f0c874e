package androidx.arch.ui.recycler.selection;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.mark.SelectionEntry;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Tracks the selected items of a list whose adapter is a {@link RecyclerAdapter}, by their keys,
 * in the order they were selected. While selection is disabled, selecting does nothing and the
 * holders show {@link SelectionState#NONE}. Observers hear of every selection.
 */
public abstract class SelectionTracker<T extends SelectionEntry<K>, K> {
    final RecyclerView recyclerView;
    final LinkedHashSet<K> selectedKeys = new LinkedHashSet<>();
    private final List<SelectionObserver> observers = new ArrayList<>();
    private boolean selectionEnable;

    SelectionTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                dispatch(recyclerView.getChildViewHolder(view));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * Adds the item's key to the selection; a single tracker first drops the others.
     */
    abstract void addSelection(K key);

    public void setSelectionEnable(boolean enable) {
        selectionEnable = enable;
        refreshHolders();
    }

    public void addObserver(SelectionObserver observer) {
        observers.add(observer);
    }

    public boolean isSelected(T item) {
        return selectedKeys.contains(item.getEntryKey());
    }

    public void selectItem(int position) {
        selectItem(getAdapter().getItem(position));
    }

    public void selectItem(T item) {
        if (!selectionEnable) {
            return;
        }
        addSelection(item.getEntryKey());
        onSelectionChanged();
    }

    public void deSelectItem(T item) {
        if (selectedKeys.remove(item.getEntryKey())) {
            onSelectionChanged();
        }
    }

    public void selectAll() {
        if (!selectionEnable) {
            return;
        }
        for (T item : getAdapter().getDataSet().getDataSet()) {
            addSelection(item.getEntryKey());
        }
        onSelectionChanged();
    }

    public void clearSelections() {
        selectedKeys.clear();
        onSelectionChanged();
    }

    public int getSelectionKeySize() {
        return selectedKeys.size();
    }

    /**
     * The selected items, in list order.
     */
    public List<T> getSelectedItems() {
        List<T> items = new ArrayList<>();
        for (T item : getAdapter().getDataSet().getDataSet()) {
            if (selectedKeys.contains(item.getEntryKey())) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The list position of the item selected last, or -1 when none is selected or it has left the
     * list.
     */
    public int lastSelectionIndex() {
        if (selectedKeys.isEmpty()) {
            return -1;
        }
        K lastKey = null;
        for (K key : selectedKeys) {
            lastKey = key;
        }
        List<T> items = getAdapter().getDataSet().getDataSet();
        for (int i = 0; i < items.size(); i++) {
            if (java.util.Objects.equals(lastKey, items.get(i).getEntryKey())) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    public T lastSelectionItem() {
        int index = lastSelectionIndex();
        return index < 0 ? null : getAdapter().getItem(index);
    }

    @SuppressWarnings("unchecked")
    private RecyclerAdapter<T> getAdapter() {
        return (RecyclerAdapter<T>) recyclerView.getAdapter();
    }

    private void onSelectionChanged() {
        refreshHolders();
        for (SelectionObserver observer : new ArrayList<>(observers)) {
            observer.onSelectionChanged();
        }
    }

    private void refreshHolders() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            dispatch(recyclerView.getChildViewHolder(recyclerView.getChildAt(i)));
        }
    }

    private void dispatch(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof SelectionViewHolder)) {
            return;
        }
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        SelectionState state;
        if (!selectionEnable) {
            state = SelectionState.NONE;
        } else if (isSelected(getAdapter().getItem(position))) {
            state = SelectionState.SELECTED;
        } else {
            state = SelectionState.UNSELECTED;
        }
        ((SelectionViewHolder) holder).dispatchSelectionState(state);
    }

    /**
     * Hears that the selection changed.
     */
    public interface SelectionObserver {
        void onSelectionChanged();
    }
}
