package app.recycler.ui;

import androidx.arch.log.track.LogTracker;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Abstract: only onSubscribe() is implemented, and it just logs d.isDisposed(). Subclasses supply the rest.
 */
public abstract class LogSingleObserver<T> implements SingleObserver<T> {

  @Override
  public void onSubscribe(Disposable d) {
    LogTracker.d("Single onSubscribe is Disposable:" + d.isDisposed());
  }

}
