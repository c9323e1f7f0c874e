package androidx.arch.ui.recycler.binder;

import android.view.ViewGroup;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * Runs once for each holder of its view type, right after the holder is created: the place to set
 * listeners that read the holder's position when they fire.
 */
public interface ViewTypePerformer<T> {
    void onPerform(RecyclerAdapter<T> adapter, ViewTypeHolder holder, ViewGroup parent);
}
