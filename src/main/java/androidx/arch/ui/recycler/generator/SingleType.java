package androidx.arch.ui.recycler.generator;

import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeCreator;
import androidx.arch.ui.recycler.binder.ViewTypeEntry;
import androidx.arch.ui.recycler.binder.ViewTypeInjector;
import androidx.arch.ui.recycler.binder.ViewTypePerformer;

/**
 * Builds an adapter whose items all share one view type. The injector fixes the item type, so
 * {@code SingleType.type()} may be written without a type argument.
 */
public final class SingleType<T> {
    private final ViewTypeEntry<T> entry;

    private SingleType(ViewTypeEntry<T> entry) {
        this.entry = entry;
    }

    public static <T> SingleType<T> type() {
        return new SingleType<>(new ViewTypeEntry<>());
    }

    public SingleType<T> layout(@LayoutRes int layoutRes) {
        entry.creator = ViewTypeEntry.inflating(layoutRes);
        return this;
    }

    public SingleType<T> layout(ViewTypeCreator<T> creator) {
        entry.creator = creator;
        return this;
    }

    /**
     * Sets the injector and gives the builder its item type. The creator set before does not read
     * the items, so it is kept as it is.
     */
    @SuppressWarnings("unchecked")
    public <E> SingleType<E> injector(ViewTypeInjector<E> injector) {
        SingleType<E> typed = (SingleType<E>) this;
        typed.entry.injector = injector;
        return typed;
    }

    public SingleType<T> performer(ViewTypePerformer<T> performer) {
        entry.performer = performer;
        return this;
    }

    public DataSetAdapter<T> adapt() {
        SparseArray<ViewTypeEntry<T>> entries = new SparseArray<>();
        entries.put(0, entry);
        return new DataSetAdapter<>((item, position) -> 0, entries, false);
    }
}
