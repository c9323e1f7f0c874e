/*
 * Numeric ad unit ids used by the bidding checks; ALT_UNIT_ID evaluates to 50036.
 */
package app.ads.bidding;

public final class AdPlatformCodes {

    public static final int SPECIAL_UNIT_ID = 50025;

    public static final int BIDDING_UNIT_ID = 50035;

    public static final int ALT_UNIT_ID = AdPlatformCodes.BIDDING_UNIT_ID + 1;

}
