package androidx.arch.ui.recycler.binder;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * Binds the item at a position into the holder of its view type.
 */
public interface ViewTypeInjector<T> {
    void onInject(RecyclerAdapter<T> adapter, ViewTypeHolder holder, int position, List<Object> payloads);
}
