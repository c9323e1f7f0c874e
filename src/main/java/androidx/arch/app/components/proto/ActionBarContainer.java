package androidx.arch.app.components.proto;

/**
 * Marks an activity that shows an action bar.
 */
public interface ActionBarContainer {
}
