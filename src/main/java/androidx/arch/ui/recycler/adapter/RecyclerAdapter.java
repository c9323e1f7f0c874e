package androidx.arch.ui.recycler.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.binder.ViewTypeEntry;
import androidx.arch.ui.recycler.binder.ViewTypeResolver;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * The adapter that the recycler kit's generators build: each item's view type comes from a
 * resolver, and each view type has its own creator, injector and performer. The items live in a
 * {@link DataSet}.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewTypeHolder> {
    private final ViewTypeResolver<T> resolver;
    private final SparseArray<ViewTypeEntry<T>> entries;
    private final boolean unknownViewTypeEnabled;
    private OnItemClickListener<T> itemClickListener;
    private OnItemLongClickListener<T> itemLongClickListener;

    /**
     * With unknownViewTypeEnabled, a view type that has no entry gets an empty holder instead of
     * an error.
     */
    protected RecyclerAdapter(ViewTypeResolver<T> resolver, SparseArray<ViewTypeEntry<T>> entries,
                              boolean unknownViewTypeEnabled) {
        this.resolver = resolver;
        this.entries = entries;
        this.unknownViewTypeEnabled = unknownViewTypeEnabled;
    }

    public abstract DataSet<T> getDataSet();

    public T getItem(int position) {
        return getDataSet().getItem(position);
    }

    @Override
    public int getItemCount() {
        return getDataSet().getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        return resolver.getItemViewType(getItem(position), position);
    }

    public void submitData(List<T> items) {
        getDataSet().submitData(items);
    }

    public void addData(List<T> items) {
        getDataSet().addData(items);
    }

    public void addItem(int index, T item) {
        getDataSet().addItem(index, item);
    }

    public void remove(int position) {
        getDataSet().remove(position);
    }

    public void remove(int position, int count) {
        getDataSet().remove(position, count);
    }

    public void remove(T item) {
        getDataSet().remove(item);
    }

    public void clear() {
        getDataSet().clear();
    }

    /**
     * Rebinds the row of the item, if the item is in the data.
     */
    public void notifyItemChanged(T item) {
        int index = getDataSet().getItemIndex(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public RecyclerAdapter<T> setItemClickListener(OnItemClickListener<T> listener) {
        itemClickListener = listener;
        return this;
    }

    public RecyclerAdapter<T> setItemLongClickListener(OnItemLongClickListener<T> listener) {
        itemLongClickListener = listener;
        return this;
    }

    public RecyclerAdapter<T> attachTo(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
        return this;
    }

    /**
     * The item listeners set at this time are wired to the holder before the view type's
     * performer runs, so a performer may replace them on the item view.
     */
    @NonNull
    @Override
    public ViewTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewTypeEntry<T> entry = entries.get(viewType);
        if (entry == null) {
            if (!unknownViewTypeEnabled) {
                throw new IllegalStateException("No layout for view type " + viewType);
            }
            return new ViewTypeHolder(new View(parent.getContext()));
        }
        ViewTypeHolder holder = entry.creator.onCreateViewTypeHolder(this, parent);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getEventPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(this, holder, position);
                }
            });
        }
        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.getEventPosition();
                if (position != RecyclerView.NO_POSITION) {
                    itemLongClickListener.onItemLongClick(this, holder, position);
                }
                return true;
            });
        }
        if (entry.performer != null) {
            entry.performer.onPerform(this, holder, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewTypeHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewTypeHolder holder, int position, @NonNull List<Object> payloads) {
        ViewTypeEntry<T> entry = entries.get(holder.getItemViewType());
        if (entry != null && entry.injector != null) {
            entry.injector.onInject(this, holder, position, payloads);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(RecyclerAdapter<T> adapter, ViewTypeHolder holder, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(RecyclerAdapter<T> adapter, ViewTypeHolder holder, int position);
    }
}
