/*
 * Mutable container holding either a value or an error, so a result can be set from inside a
 * callback and read afterwards.
 */
package app.permission.ui;

public final class ValueHolder<T> {
    public T value;
    public Throwable error;

    public T getValue() {
        return value;
    }

    public Throwable getError() {
        return error;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

}
