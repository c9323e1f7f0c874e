/*
 * Configuration and builder for splash ads with no extra fields. Builders set adType 3, and
 * getExtras casts the stored options to FlagRatioOptions, throwing ClassCastException for another
 * type.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.FlagRatioOptions;

public class SplashAdConfig extends AdConfig {

    public SplashAdConfig(SplashAdConfigBuilder builder) {
        super(builder);
    }

    public static SplashAdConfigBuilder builder() {
        return new SplashAdConfigBuilder();
    }

    /**
     * Accepts any config without a type check. Only the shared fields carry over, and adType
     * becomes 3.
     */
    public static SplashAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        return new SplashAdConfigBuilder(config);
    }

    public FlagRatioOptions getExtras() {
        return (FlagRatioOptions) extras;
    }

    public static final class SplashAdConfigBuilder extends AdConfigBuilder<SplashAdConfigBuilder, SplashAdConfig> {

        public SplashAdConfigBuilder() {
            setAdType(3);
        }

        public SplashAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(3);
        }

        @Override
        public SplashAdConfig build() {
            return new SplashAdConfig(this);
        }
    }
}
