package androidx.arch.router.service;

import android.content.Intent;

/**
 * One opening of a route: where it is opened from, the path, the target class and the intent
 * that starts it.
 */
public final class Channel {
    private final ContextDelegate contextDelegate;
    private final String path;
    private final Class<?> target;
    private final Intent intent;

    Channel(ContextDelegate contextDelegate, String path, Class<?> target, Intent intent) {
        this.contextDelegate = contextDelegate;
        this.path = path;
        this.target = target;
        this.intent = intent;
    }

    public ContextDelegate getContextDelegate() {
        return contextDelegate;
    }

    public String getPath() {
        return path;
    }

    public Class<?> getTarget() {
        return target;
    }

    public Intent getIntent() {
        return intent;
    }
}
