package com.file.explorer.foundation.adapt;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.ViewTypeInjector;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import java.util.List;

/**
 * Binds a row of a single-type list from its item.
 */
public abstract class TargetInjector<T> implements ViewTypeInjector<T> {

    public abstract void onBindViewHolder(RecyclerAdapter<T> adapter, T item, @NonNull ViewTypeHolder holder,
                                          List<Object> payloads);

    @Override
    public void onInject(RecyclerAdapter<T> adapter, ViewTypeHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(adapter, adapter.getItem(position), holder, payloads);
    }
}
