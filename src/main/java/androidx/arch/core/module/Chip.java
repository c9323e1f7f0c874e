package androidx.arch.core.module;

import android.app.Application;

/**
 * A piece of start-up work that a module runs once it is installed.
 */
public interface Chip {
    void onCreate(Application application, Module module);

    void onDestroy(Application application, Module module);
}
