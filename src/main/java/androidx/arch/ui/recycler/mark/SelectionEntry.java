package androidx.arch.ui.recycler.mark;

/**
 * An item that a selection tracker can select: its key identifies it across data changes.
 */
public interface SelectionEntry<K> {
    K getEntryKey();
}
