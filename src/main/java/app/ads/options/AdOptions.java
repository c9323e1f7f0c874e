package app.ads.options;

import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

/**
 * Ad configuration options.
 */
public abstract class AdOptions {

    public static abstract class Builder<T extends Builder> {
        public Builder() {

        }

        public abstract AdOptions build();
    }

    public AdOptions(Builder builder) {

    }

    /**
     * Get ratio from given options and ratio index, falling back to the global config.
     */
    public static double getRatio(@Nullable AdOptions options, int index) {
        // -1 means no ratio was found and triggers the global fallback below. Null options and
        // option types without a ratio array keep it.
        double ratio = -1;
        if (options instanceof PlainRatioOptions) {
            ratio = valueAt(((PlainRatioOptions)options).ratios, index);
        } else if (options instanceof RatioOptions) {
            ratio = valueAt(((RatioOptions)options).ratios, index);
        } else if (options instanceof FlagRatioOptions) {
            ratio = valueAt(((FlagRatioOptions)options).ratios, index);
        } else if (options instanceof SimpleRatioOptions) {
            ratio = valueAt(((SimpleRatioOptions)options).ratios, index);
        }

        // Only a null array or a stored negative value reaches here. An index past the end of an
        // options array has already given 1: ratios {0.5} with index 2 returns 1 without using the
        // global array.
        if (ratio < 0) {
            double[] ratios = AmberAdSdk.getInstance().getGlobalConfig().getEcpmFactors();
            // index must be non-negative; a negative index throws ArrayIndexOutOfBoundsException
            // here or in valueAt.
            if (ratios != null && ratios.length > index) {
                ratio = ratios[index];
            }
        }
        // Default value is 1.
        return ratio < 0 ? 1 : ratio;
    }

    /**
     * Get the element at the given index of the array.
     *
     * @return If the array is null, return -1;
     *  if the index is not less than the array length, return 1.
     */
    public static double valueAt(@Nullable double[] list, int index) {
        double value = -1;
        if (list != null) {
            if (list.length <= index) {
                value = 1;
            } else {
                value = list[index];
            }
        }
        return value;
    }
}
