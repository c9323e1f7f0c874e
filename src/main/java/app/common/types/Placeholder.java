/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.common.types;

public class Placeholder {

    public Placeholder() {
        // intentionally empty
    }
}
