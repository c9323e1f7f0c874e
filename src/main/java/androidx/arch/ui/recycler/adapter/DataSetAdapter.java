package androidx.arch.ui.recycler.adapter;

import android.util.SparseArray;

import androidx.arch.ui.recycler.binder.ViewTypeEntry;
import androidx.arch.ui.recycler.binder.ViewTypeResolver;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The {@link RecyclerAdapter} that owns its {@link DataSet}; the generators' adapt() builds it.
 */
public class DataSetAdapter<T> extends RecyclerAdapter<T> {
    private final DataSet<T> dataSet = new DataSet<>(this);

    public DataSetAdapter(ViewTypeResolver<T> resolver, SparseArray<ViewTypeEntry<T>> entries,
                          boolean unknownViewTypeEnabled) {
        super(resolver, entries, unknownViewTypeEnabled);
    }

    @Override
    public DataSet<T> getDataSet() {
        return dataSet;
    }

    @Override
    public DataSetAdapter<T> setItemClickListener(OnItemClickListener<T> listener) {
        super.setItemClickListener(listener);
        return this;
    }

    @Override
    public DataSetAdapter<T> setItemLongClickListener(OnItemLongClickListener<T> listener) {
        super.setItemLongClickListener(listener);
        return this;
    }

    @Override
    public DataSetAdapter<T> attachTo(RecyclerView recyclerView) {
        super.attachTo(recyclerView);
        return this;
    }
}
