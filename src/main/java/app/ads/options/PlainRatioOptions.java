/*
 * Options holding one per-index ratio array, which AdOptions.getRatio reads and SimpleRatioOptions
 * converts to and from.
 */
package app.ads.options;

import androidx.annotation.Nullable;

/**
 * Ad configuration options with ratio array.
 */
public class PlainRatioOptions extends AdOptions {
    /**
     * Example: with {0.8, 1.2}, index 1 gives 1.2, index 3 gives 1, and a null array falls back to
     * global factors.
     */
    @Nullable
    public final double[] ratios;

    public PlainRatioOptions(Builder builder) {
        super(builder);
        this.ratios = Builder.getRatios(builder);
    }

    public static final class Builder extends AdOptions.Builder<Builder> {
        @Nullable
        public double[] ratios;

        public static double[] getRatios(Builder builder) {
            return builder.ratios;
        }

        @Override
        public final PlainRatioOptions build() {
            return new PlainRatioOptions(this);
        }

        public Builder setRatios(@Nullable double[] ratios) {
            this.ratios = ratios;
            return this;
        }
    }
}
