package androidx.arch.app.components;

import android.app.Application;

/**
 * Static access to the running application and its activity stack.
 */
public class AppContextLike {
    private static AppContextLike instance;

    private final Application application;
    private final ActivityStack activityStack = new ActivityStack();

    AppContextLike(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(activityStack);
    }

    static void attach(Application application) {
        instance = new AppContextLike(application);
    }

    public static AppContextLike getDefault() {
        return instance;
    }

    public static Application getAppContext() {
        return instance.application;
    }

    public ActivityStack getActivityStack() {
        return activityStack;
    }
}
