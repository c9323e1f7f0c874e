package androidx.arch.ui.recycler.binder;

/**
 * Creates and binds one view type in a single object.
 */
public interface ViewTypeBinder<T> extends ViewTypeCreator<T>, ViewTypeInjector<T> {
}
