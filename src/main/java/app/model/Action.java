/*
 * Immutable record pairing an integer id and a title with a Runnable callback.
 */
package app.model;

public final class Action {
  public final int id;
  public final String title;
  public final Runnable callback;

  public Action(int id, String title, Runnable callback) {
    this.id = id;
    this.title = title;
    this.callback = callback;
  }
}
