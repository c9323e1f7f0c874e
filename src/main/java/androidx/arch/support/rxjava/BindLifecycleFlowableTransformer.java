package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

import org.reactivestreams.Publisher;

/**
 * A lifecycle unbinding transformer for {@code Flowable}.
 *
 * @see FlowableTransformer
 */
public class BindLifecycleFlowableTransformer<T> implements FlowableTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * Always throws, so an instance only exists through the constructor that takes the processor.
     */
    public BindLifecycleFlowableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The constructor to accept lifecycle emitter.
     *
     * @param lifecycleBehavior A lifecycle emitter, usually from a {@link LifecyclePublisher}
     */
    public BindLifecycleFlowableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }


    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        // The predicate is true for every event except ON_DESTROY. The processor replays its
        // latest event on subscription, so that event is tested first, before any later one.
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override public boolean test(Lifecycle.Event lifecycle) throws Exception {
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }
}
