package app.recycler.ui;

import i.a.t0.f_2;
import i.a.u0.c_2;
import i.a.v;

/**
 * a() ignores its argument. Subclasses must implement every other callback.
 */
public abstract class NoopMaybeObserver<T> implements v<T> {

  @Override
  public void a(@f_2 c_2 d) {

  }
}
