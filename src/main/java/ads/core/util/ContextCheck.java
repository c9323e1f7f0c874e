package ads.core.util;

/**
 * Argument checks of the house-ad SDK.
 */
public final class ContextCheck {

    private ContextCheck() {
    }

    /**
     * @throws IllegalArgumentException for a null context
     */
    public static void check(Object context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
    }
}
