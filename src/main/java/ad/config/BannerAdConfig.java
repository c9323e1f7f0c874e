/*
 * Configuration and builder for banner ads, adding an integer adSize to the shared fields.
 * Builders from here set adType 2.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.RatioOptions;

public class BannerAdConfig extends AdConfig {

    public final int adSize;

    public BannerAdConfig(BannerAdConfigBuilder builder) {
        super(builder);
        adSize = BannerAdConfigBuilder.getAdSize(builder);
    }

    public static BannerAdConfigBuilder builder() {
        return new BannerAdConfigBuilder();
    }

    /**
     * Copies the shared fields from any config, then takes adSize only from a BannerAdConfig. A
     * NoOpAdConfig is accepted with adSize left at 0. Any other kind, such as a SplashAdConfig,
     * throws IllegalArgumentException after the copy has been made.
     */
    public static BannerAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        BannerAdConfigBuilder builder = new BannerAdConfigBuilder(config);
        if (config instanceof BannerAdConfig) {
            builder.setAdSize(((BannerAdConfig) config).adSize);
        } else if (!(config instanceof NoOpAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }
        return builder;
    }

    /**
     * Casts the stored extras. It returns null when none were set and throws ClassCastException
     * when another options type was set.
     */
    public RatioOptions getExtras() {
        return (RatioOptions) extras;
    }

    public static final class BannerAdConfigBuilder extends AdConfigBuilder<BannerAdConfigBuilder, BannerAdConfig> {

        public int adSize;

        public BannerAdConfigBuilder() {
            setAdType(2);
        }

        public BannerAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(2);
        }

        public static int getAdSize(BannerAdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.adSize;
        }

        public BannerAdConfigBuilder setAdSize(int adSize) {
            this.adSize = adSize;
            return this;
        }

        @Override
        public BannerAdConfig build() {
            return new BannerAdConfig(this);
        }
    }
}
