package androidx.arch.support.rxjava;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * It is a reactive proxy for the Lifecycle. It holds a {@link LifecyclePublisher} which
 * dispatch the lifecycle to any Lifecycle components observed it.
 *
 * @see LifecycleComponent
 * @see Lifecycle
 */
public class RxLifecycle {

    /**
     * The Single, Observable and Completable dispatchers hold no state, so one shared instance
     * serves every caller. The Flowable and Maybe dispatchers are created anew on each call.
     */
    @SuppressWarnings("unchecked") public static final SingleDispatcherTransformer<?>
            SINGLE_DISPATCHER = new SingleDispatcherTransformer<>();
    @SuppressWarnings("unchecked") public static final ObservableDispatchTransformer<?>
            OBSERVABLE_DISPATCHER = new ObservableDispatchTransformer<>();
    @SuppressWarnings("unchecked") public static final CompletableDispatcherTransformer
            COMPLETABLE_DISPATCHER = new CompletableDispatcherTransformer();
    public final LifecyclePublisher lifecyclePublisher;
    /**
     * Always throws; instances come from the publisher constructor or from bind.
     */
    public RxLifecycle() throws IllegalAccessException {
        throw new IllegalAccessException();
    }

    /**
     * This constructor is supposed to get a {@link LifecyclePublisher} as parameter.
     */
    public RxLifecycle(@NonNull LifecyclePublisher lifecyclePublisher) {
        this.lifecyclePublisher = lifecyclePublisher;
    }

    /**
     * Apply scheduler on source Completable.
     *
     * @return a stateless transformer to schedule the completable job to threads.
     */
    public static CompletableDispatcherTransformer applySchedulerCompletable() {
        return COMPLETABLE_DISPATCHER;
    }

    public static <T> FlowDispatcherTransformer<T> applySchedulerFlow() {
        return new FlowDispatcherTransformer<T>();
    }

    public static <T> MaybeDispatcherTransformer<T> applySchedulerMaybe() {
        return new MaybeDispatcherTransformer<T>();
    }

    @SuppressWarnings("unchecked")
    public static <T> ObservableDispatchTransformer<T> applySchedulerObservable() {
        // The unchecked cast only narrows the wildcard type parameter; the shared dispatcher keeps
        // no value of type T.
        return (ObservableDispatchTransformer<T>) OBSERVABLE_DISPATCHER;
    }

    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<T, T> applySchedulerSingle() {
        // Returned as the plain SingleTransformer interface, through the same unchecked cast.
        return (SingleTransformer<T, T>) SINGLE_DISPATCHER;
    }

    /**
     * Wraps whatever publisher the component returns; a new RxLifecycle is created on every call.
     */
    public static RxLifecycle bind(@NonNull LifecycleComponent lifecycleComponent) {
        return new RxLifecycle(lifecycleComponent.getLifeCyclePublisher());
    }

    /**
     * Hands out the processor itself, typed as Flowable. Each subscriber first gets the latest
     * event, if there is one, then every later one.
     */
    public Flowable<Lifecycle.Event> asFlowable() {
        return lifecyclePublisher.getBehavior();
    }

    /**
     * toObservable gives the same events without backpressure.
     */
    public Observable<Lifecycle.Event> asObservable() {
        return lifecyclePublisher.getBehavior()
                                 .toObservable();
    }

    /**
     * Each with call creates a new transformer, but all of them read this publisher's one
     * processor.
     */
    public CompletableTransformer withCompletable() {
        return new BindLifecycleCompletableTransformer(lifecyclePublisher.getBehavior());
    }

    public <T> FlowableTransformer<T, T> withFlowable() {
        return new BindLifecycleFlowableTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> MaybeTransformer<T, T> withMaybe() {
        return new BindLifecycleMaybeTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> ObservableTransformer<T, T> withObservable() {
        return new BindLifecycleObservableTransformer<>(lifecyclePublisher.getBehavior());
    }

    public <T> SingleTransformer<T, T> withSingle() {
        return new BindLifecycleSingleTransformer<>(lifecyclePublisher.getBehavior());
    }

    public static class SingleDispatcherTransformer<T> implements SingleTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // Each call builds on the previous one, so the main-thread scheduler is applied to the
            // stream already given Schedulers.io(). The same pairing is used for every stream type
            // below.
            return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class ObservableDispatchTransformer<T> implements ObservableTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(@io.reactivex.annotations.NonNull Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class CompletableDispatcherTransformer implements CompletableTransformer {

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class FlowDispatcherTransformer<T> implements FlowableTransformer<T, T> {
        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    public static class MaybeDispatcherTransformer<T> implements MaybeTransformer<T, T> {
        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
