/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.model;

/** The slot a Chartboost bid is for: size, position, placement type, full screen or not, and whether it takes video. */
public class AdSlot2 {
    private final int width;
    private final int height;
    private final int position;
    private final String placementType;
    private final int interstitial;
    private final boolean video;

    public AdSlot2(int width, int height, int position, String placementType, int interstitial, boolean video) {
        this.width = width;
        this.height = height;
        this.position = position;
        this.placementType = placementType;
        this.interstitial = interstitial;
        this.video = video;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    public String getPlacementType() {
        return placementType;
    }

    /** The OpenRTB "instl" value: 1 for a full-screen slot. */
    public int getInterstitial() {
        return interstitial;
    }

    public boolean hasVideo() {
        return video;
    }
}
