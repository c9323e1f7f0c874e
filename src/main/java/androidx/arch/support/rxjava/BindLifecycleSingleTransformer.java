package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * A lifecycle unbinding transformer for {@code Single}.
 *
 * @see SingleTransformer
 */
public class BindLifecycleSingleTransformer<T> implements SingleTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * Always throws; instances exist only through the constructor that takes the processor.
     */
    public BindLifecycleSingleTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The constructor to accept lifecycle emitter.
     *
     * @param lifecycleBehavior A lifecycle emitter, usually from a {@link LifecyclePublisher}
     */
    public BindLifecycleSingleTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }


    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        // The predicate is false only for ON_DESTROY. The first event tested is the latest one,
        // which the processor replays on subscription.
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override public boolean test(Lifecycle.Event lifecycle) throws Exception {
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }));
    }
}
