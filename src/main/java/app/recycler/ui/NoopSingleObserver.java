package app.recycler.ui;

import androidx.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * onSubscribe() and onComplete do nothing. Subclasses must implement the remaining callbacks.
 */
public abstract class NoopSingleObserver<T> implements Observer<T> {
  @Override
  public void onComplete() {

  }

  @Override
  public void onSubscribe(@NonNull Disposable d) {

  }
}
