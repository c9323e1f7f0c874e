package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.processors.BehaviorProcessor;

/**
 * A lifecycle unbinding transformer for {@link Completable}.
 *
 * @see CompletableTransformer
 */
public class BindLifecycleCompletableTransformer implements CompletableTransformer {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * The no-argument constructor always throws, so every instance is built around a lifecycle
     * processor.
     */
    public BindLifecycleCompletableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The constructor to accept lifecycle emitter.
     *
     * @param lifecycleBehavior A lifecycle emitter, usually from a {@link LifecyclePublisher}
     */
    public BindLifecycleCompletableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    @Override
    public CompletableSource apply(Completable upstream) {
        // The lambda matches only ON_DESTROY. Every other event fails it, including the latest
        // event the processor replays on subscription.
        return upstream.ambWith(lifecycleBehavior.filter(u -> u == Lifecycle.Event.ON_DESTROY)
                .take(1L)
                .flatMapCompletable(nl -> Completable.complete()));
    }
}
