package app.recycler.ui;

import io.reactivex.MaybeObserver;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * onSubscribe() ignores its argument. Subclasses must implement every other callback.
 */
public abstract class NoopMaybeObserver<T> implements MaybeObserver<T> {

  @Override
  public void onSubscribe(@NonNull Disposable d) {

  }
}
