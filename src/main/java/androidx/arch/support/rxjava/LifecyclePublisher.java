package androidx.arch.support.rxjava;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.processors.BehaviorProcessor;

/**
 * A publisher provides lifecycle events stream to its subscriber {@link RxLifecycle}.
 * It handles state changes with the Flowable it holds, so as to emit new events as long as
 * its component lifecycle changed.
 */
public class LifecyclePublisher implements LifecycleObserver {

    /**
     * Created with no initial value, so a subscriber that arrives before the first event gets
     * nothing until one is forwarded. After that, each new subscriber gets the latest event first.
     */
    public final BehaviorProcessor<Lifecycle.Event> behavior = BehaviorProcessor.create();

    /**
     * Returns the same processor on every call, so all transformers built from one publisher share
     * it.
     */
    public BehaviorProcessor<Lifecycle.Event> getBehavior() {
        return behavior;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        behavior.onNext(Lifecycle.Event.ON_CREATE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        behavior.onNext(Lifecycle.Event.ON_DESTROY);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        behavior.onNext(Lifecycle.Event.ON_PAUSE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        behavior.onNext(Lifecycle.Event.ON_RESUME);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        behavior.onNext(Lifecycle.Event.ON_START);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        behavior.onNext(Lifecycle.Event.ON_STOP);
    }
}
