package androidx.arch.app.components.injector;

import android.app.Activity;

/**
 * Puts an action bar layout into the window of an activity that shows one.
 */
public interface ActionBarInjector {
    void injectActionBarLayout(Activity activity);
}
