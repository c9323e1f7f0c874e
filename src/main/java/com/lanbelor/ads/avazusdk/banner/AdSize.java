package com.lanbelor.ads.avazusdk.banner;

import android.content.Context;

/**
 * The banner heights Avazu serves, in dp.
 */
public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_250(250);

    public final int height;

    AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /** The height in pixels on this device's screen. */
    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
