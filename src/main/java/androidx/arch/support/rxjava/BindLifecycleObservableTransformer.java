package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.BehaviorProcessor;

/**
 * A lifecycle unbinding transformer for {@link Observable}.
 *
 * @see ObservableTransformer
 */
public class BindLifecycleObservableTransformer<T> implements ObservableTransformer<T, T> {
    public final BehaviorProcessor<Lifecycle.Event> lifecycleBehavior;

    /**
     * Always throws, so every instance has a lifecycle processor to read.
     */
    public BindLifecycleObservableTransformer() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * The constructor to accept lifecycle emitter.
     *
     * @param lifecycleBehavior A lifecycle emitter, usually from a {@link LifecyclePublisher}
     */
    public BindLifecycleObservableTransformer(@NonNull BehaviorProcessor<Lifecycle.Event> lifecycleBehavior) {
        this.lifecycleBehavior = lifecycleBehavior;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // The predicate rejects only ON_DESTROY. toObservable turns the Flowable chain into an
        // Observable without backpressure, since the upstream here is an Observable.
        return upstream.takeUntil(lifecycleBehavior.skipWhile(new Predicate<Lifecycle.Event>() {
            @Override public boolean test(Lifecycle.Event lifecycle) throws Exception {
                return lifecycle != Lifecycle.Event.ON_DESTROY;
            }
        }).toObservable());
    }
}
