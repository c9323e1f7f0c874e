package androidx.arch.core.module;

import app.slice.defaults.SliceDefaults;

/**
 * A service that a module registers in {@link SliceComponent}. Callers look it up by its key
 * class, usually the interface it implements.
 */
public interface Slice {
    default Class<?> getKeyClass() {
        return SliceDefaults.getKeyClass(this);
    }

    default void onAttached() {
        SliceDefaults.onAttached(this);
    }

    default void onDetached() {
        SliceDefaults.onDetached(this);
    }
}
