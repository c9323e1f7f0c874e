/*
 * Configuration and builder for reward ads, adding a view binder (adSource) to the shared fields.
 * Builders set adType 1, and getExtras reads the stored options as PlainRatioOptions.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.PlainRatioOptions;
import g.r.a.nativead.render.NativeAdViewBinder2;

public class RewardAdConfig extends AdConfig {

    @NonNull
    public final NativeAdViewBinder2 adSource;

    public RewardAdConfig(RewardAdConfigBuilder builder) {
        super(builder);
        adSource = RewardAdConfigBuilder.getAdSource(builder);
    }

    public static RewardAdConfigBuilder builder() {
        return new RewardAdConfigBuilder();
    }

    /**
     * Copies the shared fields from any config, then takes adSource only from a RewardAdConfig. A
     * NoOpAdConfig is accepted with adSource left null. Any other kind throws
     * IllegalArgumentException once the copy has been made.
     */
    public static RewardAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        RewardAdConfigBuilder builder = new RewardAdConfigBuilder(config);
        if (config instanceof RewardAdConfig) {
            builder.setAdSource(((RewardAdConfig) config).adSource);
        } else if (!(config instanceof NoOpAdConfig)) {
            throw new IllegalArgumentException(String.format("Don't support BaseAdConfig:%s", config));
        }
        return builder;
    }

    public PlainRatioOptions getExtras() {
        return (PlainRatioOptions) extras;
    }

    public static final class RewardAdConfigBuilder extends AdConfigBuilder<RewardAdConfigBuilder, RewardAdConfig> {

        /**
         * No default is assigned, so this stays null until setAdSource is called. RewardAdConfig
         * copies it as is.
         */
        @NonNull
        public NativeAdViewBinder2 adSource;

        public RewardAdConfigBuilder() {
            setAdType(1);
        }

        public RewardAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(1);
        }

        public static NativeAdViewBinder2 getAdSource(RewardAdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.adSource;
        }

        public RewardAdConfigBuilder setAdSource(NativeAdViewBinder2 binder) {
            this.adSource = binder;
            return this;
        }

        @Override
        public RewardAdConfig build() {
            return new RewardAdConfig(this);
        }
    }
}
