package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Creates the holder of one view type.
 */
public interface ViewTypeCreator<T> {
    ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<T> adapter, ViewGroup parent);
}
