package androidx.arch.ui.recycler.binder;

/**
 * Gives the view type of an item.
 */
public interface ViewTypeResolver<T> {
    int getItemViewType(T item, int position);
}
