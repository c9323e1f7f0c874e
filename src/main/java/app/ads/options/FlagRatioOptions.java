/*
 * Options carrying a boolean flag and a per-index ratio array. AdOptions.getRatio reads only the
 * ratios, and SimpleRatioOptions.fromOptions returns null for this type.
 */
package app.ads.options;

import androidx.annotation.Nullable;

/**
 * Ad configuration options with flag and ratio array.
 */
public class FlagRatioOptions extends AdOptions {
    public final boolean flag;
    /**
     * The array reference is stored, not copied. getRatio gives 1 for an index past its end, and
     * falls back to global factors when the array is null.
     */
    @Nullable
    public final double[] ratios;

    public FlagRatioOptions(Builder builder) {
        super(builder);
        this.flag = Builder.getFlag(builder);
        this.ratios = Builder.getRatios(builder);
    }

    public static final class Builder extends AdOptions.Builder<Builder> {
        public boolean flag;
        @Nullable
        public double[] ratios;

        public static boolean getFlag(Builder builder) {
            return builder.flag;
        }

        public static double[] getRatios(Builder builder) {
            return builder.ratios;
        }

        @Override
        public final FlagRatioOptions build() {
            return new FlagRatioOptions(this);
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public Builder setRatios(@Nullable double[] ratios) {
            this.ratios = ratios;
            return this;
        }
    }
}
