package app.common.types;

/**
 * Carries no state; instances differ only by identity and type.
 */
public class Marker {

    public Marker() {
        // intentionally empty
    }
}
