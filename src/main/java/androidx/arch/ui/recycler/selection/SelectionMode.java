package androidx.arch.ui.recycler.selection;

/**
 * How many items a selection tracker keeps selected: one, or any number.
 */
public enum SelectionMode {
    SINGLE,
    MULTI
}
