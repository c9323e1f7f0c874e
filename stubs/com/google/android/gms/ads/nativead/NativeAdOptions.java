/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * used here. It has only the members that the app calls.
 */
package com.google.android.gms.ads.nativead;

/** Options of a native ad request. */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final int adChoicesPlacement;
    private final boolean requestMultipleImages;

    private NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.requestMultipleImages = builder.requestMultipleImages;
    }

    /** Builds NativeAdOptions. */
    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private boolean requestMultipleImages;

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
