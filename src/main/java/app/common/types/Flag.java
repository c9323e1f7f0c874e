/*
 * Holds a fixed enabled bit; only the no-argument constructor marks the flag initialized.
 */
package app.common.types;

public final class Flag {

    public boolean initialized = false;
    public final boolean enabled;

    public Flag() {
        this(false);
        this.initialized = true;
    }

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }
}
