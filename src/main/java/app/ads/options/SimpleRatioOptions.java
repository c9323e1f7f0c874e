/*
 * Options with a per-index ratio array that also act as a bridge between the ratio option types.
 * Each conversion builds a new object that shares the same array rather than a copy.
 */
package app.ads.options;

import androidx.annotation.Nullable;

/**
 * Ad configuration options with ratio array.
 */
public class SimpleRatioOptions extends AdOptions {
    @Nullable
    public final double[] ratios;

    public SimpleRatioOptions(Builder builder) {
        super(builder);
        this.ratios = Builder.getRatios(builder);
    }

    @Nullable
    public static SimpleRatioOptions fromOptions(@Nullable AdOptions options) {
        if (options instanceof PlainRatioOptions) {
            return new Builder().setRatios(((PlainRatioOptions) options).ratios).build();
        } else if (options instanceof RatioOptions) {
            return new Builder().setRatios(((RatioOptions) options).ratios).build();
        } else if (options instanceof SimpleRatioOptions) {
            return (SimpleRatioOptions) options;
        }

        return null;
    }

    @Nullable
    public static RatioOptions toRatioOptions(SimpleRatioOptions options) {
        if (options != null) {
            return new RatioOptions.Builder().setRatios(options.ratios).build();
        }

        return null;
    }

    @Nullable
    public static PlainRatioOptions toPlainRatioOptions(@Nullable SimpleRatioOptions options) {
        if (options != null) {
            return new PlainRatioOptions.Builder().setRatios(options.ratios).build();
        }

        return null;
    }

    public static final class Builder extends AdOptions.Builder<Builder> {
        @Nullable
        public double[] ratios;

        public static double[] getRatios(Builder builder) {
            return builder.ratios;
        }

        @Override
        public final SimpleRatioOptions build() {
            return new SimpleRatioOptions(this);
        }

        public Builder setRatios(@Nullable double[] ratios) {
            this.ratios = ratios;
            return this;
        }
    }
}
