package androidx.arch.ui.recycler.data;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The items of an adapter. Every change is reported to the adapter. A submitted list is kept as
 * it is, not copied: later changes made through this data set land in the caller's list, which
 * must then be modifiable.
 */
public final class DataSet<T> {
    private final RecyclerView.Adapter<?> adapter;
    private List<T> data = new ArrayList<>();

    public DataSet(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public List<T> getDataSet() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public T getItem(int index) {
        return data.get(index);
    }

    public int getItemIndex(T item) {
        return data.indexOf(item);
    }

    public void submitData(List<T> items) {
        data = items;
        adapter.notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        adapter.notifyItemRangeInserted(start, items.size());
    }

    public void addItem(T item) {
        addItem(data.size(), item);
    }

    public void addItem(int index, T item) {
        data.add(index, item);
        adapter.notifyItemInserted(index);
    }

    public void setItem(int index, T item) {
        data.set(index, item);
        adapter.notifyItemChanged(index);
    }

    public void remove(int index) {
        data.remove(index);
        adapter.notifyItemRemoved(index);
    }

    /**
     * Removes count items from index on.
     */
    public void remove(int index, int count) {
        data.subList(index, index + count).clear();
        adapter.notifyItemRangeRemoved(index, count);
    }

    /**
     * Removes the item if it is in the data set.
     */
    public void remove(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            remove(index);
        }
    }

    public void clear() {
        int count = data.size();
        data.clear();
        adapter.notifyItemRangeRemoved(0, count);
    }
}
