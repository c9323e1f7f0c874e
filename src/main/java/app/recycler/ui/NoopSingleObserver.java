package app.recycler.ui;

import androidx.annotation.NonNull;

import i.a.i0;
import i.a.u0.c_2;

/**
 * a() and onComplete do nothing. Subclasses must implement the remaining callbacks.
 */
public abstract class NoopSingleObserver<T> implements i0<T> {
  @Override
  public void onComplete() {

  }

  @Override
  public void a(@NonNull c_2 d) {

  }
}
