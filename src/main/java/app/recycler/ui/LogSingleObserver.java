package app.recycler.ui;

import androidx.arch.log.track.LogTracker;

import i.a.n0;
import i.a.u0.c_2;

/**
 * Abstract: only a() is implemented, and it just logs d.f(). Subclasses supply the rest.
 */
public abstract class LogSingleObserver<T> implements n0<T> {

  @Override
  public void a(c_2 d) {
    LogTracker.d("Single onSubscribe is Disposable:" + d.f());
  }

}
