package androidx.arch.support.rxjava;

/**
 * A lifecycle owner whose events reach Rx streams through its {@link LifecyclePublisher}.
 *
 * @see RxLifecycle#bind(LifecycleComponent)
 */
public interface LifecycleComponent {
    LifecyclePublisher getLifeCyclePublisher();
}
