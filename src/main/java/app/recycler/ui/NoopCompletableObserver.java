package app.recycler.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * onSubscribe() ignores its argument. Subclasses must implement every other callback.
 */
public abstract class NoopCompletableObserver implements CompletableObserver {

  @Override
  public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

  }
}
