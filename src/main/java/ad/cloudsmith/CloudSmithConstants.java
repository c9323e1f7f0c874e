/*
 * Sentinel level that CloudSmithPrefs.getLevel returns when no level is stored.
 */
package ad.cloudsmith;

public final class CloudSmithConstants {
    public static final int NO_LEVEL = -1;
}
