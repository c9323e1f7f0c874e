/*
 * Wraps a single int in an immutable object, set at construction.
 */
package app.common.types;

public final class IntBox {

    public final int value;

    public IntBox(int value) {
        this.value = value;
    }
}
