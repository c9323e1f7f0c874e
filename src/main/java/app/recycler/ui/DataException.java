/*
 * Unchecked exception that carries an arbitrary data object alongside its message or cause, for
 * handlers that need the object involved.
 */
package app.recycler.ui;

public class DataException extends RuntimeException {

  public final Object data;

  public DataException(String message, Object data) {
    super(message);
    this.data = data;
  }

  public DataException(String message, Throwable throwable, Object data) {
    super(message, throwable);
    this.data = data;
  }

  public DataException(Throwable throwable, Object data) {
    super(throwable);
    this.data = data;
  }
}
