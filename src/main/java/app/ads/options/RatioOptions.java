/*
 * Options holding one per-index ratio array; they are read by AdOptions.getRatio and convertible
 * through SimpleRatioOptions.
 */
package app.ads.options;

import androidx.annotation.Nullable;

/**
 * Ad configuration options with ratio array.
 */
public class RatioOptions extends AdOptions {
    /**
     * The same array object passed to the builder is kept, so later changes to it show through
     * here.
     */
    @Nullable
    public final double[] ratios;

    public RatioOptions(Builder builder) {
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
        public final RatioOptions build() {
            return new RatioOptions(this);
        }

        public Builder setRatios(@Nullable double[] ratios) {
            this.ratios = ratios;
            return this;
        }
    }
}
