package androidx.arch.ui.recycler.selection;

/**
 * What a selection holder shows: NONE while selection is disabled, otherwise whether its item is
 * selected.
 */
public enum SelectionState {
    NONE,
    SELECTED,
    UNSELECTED
}
