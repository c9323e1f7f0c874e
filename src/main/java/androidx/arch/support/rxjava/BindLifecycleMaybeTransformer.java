package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * A lifecycle unbinding transformer for Maybe.
 *
 * @see MaybeTransformer
 */
public class BindLifecycleMaybeTransformer<T> implements MaybeTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * Always throws; build the transformer with a lifecycle processor instead.
     */
    public BindLifecycleMaybeTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The constructor to accept lifecycle emitter.
     *
     * @param lifecycleBehavior A lifecycle emitter, usually from a {@link LifecyclePublisher}
     */
    public BindLifecycleMaybeTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }


    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // The predicate passes every event but ON_DESTROY. The processor's latest event, replayed
        // when it is subscribed to, is the first one tested.
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override public boolean test(Lifecycle.Event lifecycle) throws Exception {
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }
}
