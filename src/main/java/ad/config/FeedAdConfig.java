/*
 * Configuration and builder for feed ads, which add a view binder (adSource) and an integer
 * sourceIndex to the shared fields. Builders set adType 5.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.SimpleRatioOptions;
import g.r.a.nativead.render.NativeAdViewBinder2;

public class FeedAdConfig extends AdConfig {

    public final int sourceIndex;
    @NonNull
    public final NativeAdViewBinder2 adSource;

    public FeedAdConfig(FeedAdConfigBuilder builder) {
        super(builder);
        adSource = FeedAdConfigBuilder.getAdSource(builder);
        sourceIndex = FeedAdConfigBuilder.getSourceIndex(builder);
    }

    public static FeedAdConfigBuilder builder() {
        return new FeedAdConfigBuilder();
    }

    /**
     * Converts any config without throwing. The extras are always replaced by
     * SimpleRatioOptions.fromOptions of the source's extras. A reward config supplies adSource,
     * and a banner config's adSize becomes sourceIndex, so adSize 3 gives sourceIndex 3. A feed
     * config supplies both. Other kinds leave adSource null and sourceIndex 0.
     */
    public static FeedAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        FeedAdConfigBuilder builder = new FeedAdConfigBuilder(config);
        builder.setExtras(SimpleRatioOptions.fromOptions(config.extras));
        if (config instanceof RewardAdConfig) {
            builder.setAdSource(((RewardAdConfig) config).adSource);
        } else if (config instanceof BannerAdConfig) {
            builder.setSourceIndex(((BannerAdConfig) config).adSize);
        } else if (config instanceof FeedAdConfig) {
            builder.setAdSource(((FeedAdConfig) config).adSource);
            builder.setSourceIndex(((FeedAdConfig) config).sourceIndex);
        }
        return builder;
    }

    /**
     * Casts extras and returns null if none were set. Another options type throws
     * ClassCastException.
     */
    public SimpleRatioOptions getExtras() {
        return (SimpleRatioOptions) extras;
    }

    public static final class FeedAdConfigBuilder extends AdConfigBuilder<FeedAdConfigBuilder, FeedAdConfig> {

        /**
         * Left null until setAdSource is called. The config constructor copies whatever value is
         * here.
         */
        @NonNull
        public NativeAdViewBinder2 adSource;
        public int sourceIndex;

        public FeedAdConfigBuilder() {
            setAdType(5);
        }

        public FeedAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(5);
        }

        public static NativeAdViewBinder2 getAdSource(FeedAdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.adSource;
        }

        public static int getSourceIndex(FeedAdConfigBuilder adConfigBuilder) {
            return adConfigBuilder.sourceIndex;
        }

        public FeedAdConfigBuilder setAdSource(NativeAdViewBinder2 binder) {
            this.adSource = binder;
            return this;
        }

        public FeedAdConfigBuilder setSourceIndex(int sourceIndex) {
            this.sourceIndex = sourceIndex;
            return this;
        }

        @Override
        public FeedAdConfig build() {
            return new FeedAdConfig(this);
        }
    }
}
