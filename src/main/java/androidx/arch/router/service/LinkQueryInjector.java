package androidx.arch.router.service;

/**
 * Generated for each route target as {@code <Target>$Injector}: copies the route's values into the
 * target's {@code @LinkQuery} fields.
 */
public interface LinkQueryInjector {
    void inject(Object target);

    void unInject(Object target);
}
