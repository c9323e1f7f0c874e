package androidx.arch.ui.recycler.mark;

/**
 * A selection entry keyed by a long.
 */
public interface SelectionLongEntry extends SelectionEntry<Long> {
    Long getKey();

    @Override
    default Long getEntryKey() {
        return getKey();
    }
}
