/*
 * Static accessors over a SelectionLongEntry: getEntryKey returns its Long key from getKey, and
 * getEntryKeyObject returns the untyped key from getEntryKey.
 */
package app.ui.recycler.mark;

import androidx.arch.ui.recycler.mark.SelectionLongEntry;

@SuppressWarnings ({"unused", "RedundantSuppression"})
public final class SelectionLongEntryDefaults {
    public static Long getEntryKey(SelectionLongEntry $this$entryKey) {
        return $this$entryKey.getKey();
    }
    public static Object getEntryKeyObject(SelectionLongEntry $this$entryKey) {
        return $this$entryKey.getEntryKey();
    }
}
