package androidx.arch.core.module;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * The registry of slices, keyed by {@link Slice#getKeyClass()}. A later registration under the
 * same key replaces and detaches the earlier one.
 */
public final class SliceComponent {
    private static final SliceComponent DEFAULT = new SliceComponent();

    private final Map<Class<?>, Slice> slices = new HashMap<>();

    public static SliceComponent getDefault() {
        return DEFAULT;
    }

    public void register(Slice slice) {
        Slice old;
        synchronized (slices) {
            old = slices.put(slice.getKeyClass(), slice);
        }
        if (old != null && old != slice) {
            old.onDetached();
        }
        slice.onAttached();
    }

    public void unregister(Class<?> keyClass) {
        Slice old;
        synchronized (slices) {
            old = slices.remove(keyClass);
        }
        if (old != null) {
            old.onDetached();
        }
    }

    /**
     * Drops every slice of an application that is gone.
     */
    void clear() {
        synchronized (slices) {
            slices.clear();
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T getSlice(Class<T> keyClass) {
        synchronized (slices) {
            return (T) slices.get(keyClass);
        }
    }
}
