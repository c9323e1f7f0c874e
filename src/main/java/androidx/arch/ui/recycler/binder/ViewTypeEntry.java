package androidx.arch.ui.recycler.binder;

import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

/**
 * What an adapter uses for one view type: the creator of its holders, and optionally the injector
 * that binds them and the performer run on each new holder.
 */
public final class ViewTypeEntry<T> {
    public ViewTypeCreator<T> creator;
    @Nullable
    public ViewTypeInjector<T> injector;
    @Nullable
    public ViewTypePerformer<T> performer;

    /**
     * A creator that inflates the layout into a plain holder.
     */
    public static <T> ViewTypeCreator<T> inflating(@LayoutRes int layoutRes) {
        return (adapter, parent) -> new ViewTypeHolder(
                LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }
}
