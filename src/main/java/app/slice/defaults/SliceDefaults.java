/*
 * Default Slice hooks: attach and detach do nothing, and the key class is the slice's runtime
 * class.
 */
package app.slice.defaults;

import androidx.arch.core.module.Slice;

@SuppressWarnings ({"unused", "RedundantSuppression"})
public final class SliceDefaults {
    public static void onAttached(Slice $this$onAttached) { }
    public static void onDetached(Slice $this$onDetached) { }
    public static Class getKeyClass(Slice $this$keyClass) {
        return $this$keyClass.getClass();
    }
}
