/*
 * Maps each Wi-Fi bandwidth constant to its width in MHz, with half that width precomputed.
 */
package wifi.scan;

/**
 * Wi-Fi channel bandwidth of AP.
 */
public enum ChannelWidth {
    MHZ_20(20),
    MHZ_40(40),
    MHZ_80(80),
    MHZ_160(160),
    /**
     * Reports the same 80 MHz width as MHZ_80, so widths alone cannot tell these two apart.
     */
    MHZ_80_PLUS(80);

    public final int width;
    public final int halfWidth;

    ChannelWidth(int width) {
        this.width = width;
        // Integer division; every width here is even, so 20 gives 10 and 160 gives 80.
        this.halfWidth = width / 2;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHalfWidth() {
        return halfWidth;
    }
}
