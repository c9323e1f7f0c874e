package app.base.browser;

import android.content.Context;
import android.view.View;

import androidx.arch.ui.state.StateLayoutManager;
import androidx.fragment.app.Fragment;

/**
 * The view a presenter is attached to: a screen that may also show a state (such as "permission
 * missing") in place of its content.
 */
public interface BrowserBaseView {
    /**
     * The view object: the root view, or the screen itself.
     */
    Object getView();

    /**
     * Called once a presenter has attached this view.
     */
    default void onViewAttached() {
    }

    /**
     * Whether the screen may be left by a swipe.
     */
    default boolean isSwipeEnabled() {
        return false;
    }

    /**
     * The context the screen lives in, worked out from its view object.
     */
    default Context getHostContext() {
        Object view = getView();
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        return this instanceof Fragment ? ((Fragment) this).getContext() : null;
    }

    /**
     * The manager of the view's state layouts, or null when the view keeps its own.
     */
    default StateLayoutManager getStateLayoutManager() {
        return null;
    }

    /**
     * Whether the view may ask the user for the missing permissions with a rationale.
     */
    default boolean canShowPermissionPrompt() {
        return false;
    }

    /**
     * Shows that the content needs a permission that is missing.
     */
    default void showPermissionState() {
    }

    /**
     * The fragment or activity whose lifecycle the view follows.
     */
    default Object getLifecycleOwner() {
        return this;
    }
}
