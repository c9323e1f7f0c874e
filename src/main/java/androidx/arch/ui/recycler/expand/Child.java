package androidx.arch.ui.recycler.expand;

/**
 * An entry that knows the parent it was added to.
 */
public interface Child {
    void attachParent(Parent<? extends Child> parent);

    Parent<? extends Child> getParent();
}
