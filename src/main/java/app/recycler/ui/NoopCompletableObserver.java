package app.recycler.ui;

import i.a.f_2;
import i.a.u0.c_2;

/**
 * a() ignores its argument. Subclasses must implement every other callback.
 */
public abstract class NoopCompletableObserver implements f_2 {

  @Override
  public void a(@i.a.t0.f_2 c_2 d) {

  }
}
