package app.base.mvp;

/**
 * The lifecycle a presenter follows from its view.
 */
public interface BaseLifecycle {
    void start();

    default void onResume() {
    }

    default void onPause() {
    }
}
