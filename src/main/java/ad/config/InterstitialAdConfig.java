/*
 * Configuration and builder for interstitial ads with no extra fields. Builders set adType 8, and
 * getExtras reads the stored options as CornerOptions.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.CornerOptions;

public class InterstitialAdConfig extends AdConfig {

    public InterstitialAdConfig(InterstitialAdConfigBuilder builder) {
        super(builder);
    }

    public static InterstitialAdConfigBuilder builder() {
        return new InterstitialAdConfigBuilder();
    }

    /**
     * Accepts any config kind. The builder constructor overwrites the copied adType with 8, so a
     * banner's 2 becomes 8.
     */
    public static InterstitialAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        return new InterstitialAdConfigBuilder(config);
    }

    public CornerOptions getExtras() {
        return (CornerOptions) extras;
    }

    public static final class InterstitialAdConfigBuilder extends AdConfigBuilder<InterstitialAdConfigBuilder, InterstitialAdConfig> {

        public InterstitialAdConfigBuilder() {
            setAdType(8);
        }

        public InterstitialAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(8);
        }

        @Override
        public InterstitialAdConfig build() {
            return new InterstitialAdConfig(this);
        }
    }
}
