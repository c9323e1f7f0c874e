/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.bid;

/**
 * The format a bid is requested for, with what an OpenRTB impression says about it: the object
 * names (banner, video), the size in dp for each orientation, and whether it is full screen,
 * rewarded or skippable.
 */
public enum AdFormat {
    BANNER("banner", "", 320, 50, false, false, false),
    INTERSTITIAL("banner", "video", 320, 480, true, false, true),
    REWARDED_VIDEO("video", "", 320, 480, true, true, false);

    private final String formatName;
    private final String secondaryFormatName;
    private final int width;
    private final int height;
    private final boolean fullScreen;
    private final boolean rewarded;
    private final boolean skippable;

    AdFormat(String formatName, String secondaryFormatName, int width, int height,
             boolean fullScreen, boolean rewarded, boolean skippable) {
        this.formatName = formatName;
        this.secondaryFormatName = secondaryFormatName;
        this.width = width;
        this.height = height;
        this.fullScreen = fullScreen;
        this.rewarded = rewarded;
        this.skippable = skippable;
    }

    public String getFormatName() {
        return formatName;
    }

    /** A second object name the impression carries, or "". */
    public String getSecondaryFormatName() {
        return secondaryFormatName;
    }

    /** The ext type of the format object, or "" for none. */
    public String getExtType() {
        return rewarded ? "rewarded" : "";
    }

    public int getWidth(boolean landscape) {
        return fullScreen && landscape ? height : width;
    }

    public int getHeight(boolean landscape) {
        return fullScreen && landscape ? width : height;
    }

    /** The OpenRTB "instl" value: 1 for a full-screen ad. */
    public int toApiValue() {
        return fullScreen ? 1 : 0;
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public boolean isSkippable() {
        return skippable;
    }
}
