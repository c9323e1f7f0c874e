/*
 * Configuration and builder for draw ads, adding no fields of its own. Both builder constructors
 * set adType 4, even when copying from a config of another kind.
 */
package ad.config;

import androidx.annotation.NonNull;

import app.ads.options.DefaultOptions;

public class DrawAdConfig extends AdConfig {

    public DrawAdConfig(DrawAdConfigBuilder builder) {
        super(builder);
    }

    public static DrawAdConfigBuilder builder() {
        return new DrawAdConfigBuilder();
    }

    /**
     * Accepts any config without a type check, unlike the banner and reward variants. Only the
     * shared fields carry over.
     */
    public static DrawAdConfigBuilder toBuilder(@NonNull AdConfig config) {
        return new DrawAdConfigBuilder(config);
    }

    public DefaultOptions getExtras() {
        return (DefaultOptions) extras;
    }

    public static final class DrawAdConfigBuilder extends AdConfigBuilder<DrawAdConfigBuilder, DrawAdConfig> {

        public DrawAdConfigBuilder() {
            setAdType(4);
        }

        public DrawAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
            setAdType(4);
        }

        @Override
        public DrawAdConfig build() {
            return new DrawAdConfig(this);
        }
    }
}
