package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeInjector;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * Binds a row of a mixed list (ClassType) from its item, which is of type E.
 */
public abstract class AnyInjector<E> implements ViewTypeInjector<Object> {

    public abstract void onBindViewHolder(RecyclerAdapter<Object> adapter, E item, @NonNull ViewTypeHolder holder,
                                          List<Object> payloads);

    @Override
    @SuppressWarnings("unchecked")
    public void onInject(RecyclerAdapter<Object> adapter, ViewTypeHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(adapter, (E) adapter.getItem(position), holder, payloads);
    }
}
