/*
 * Options with no settings; AdOptions.getRatio treats them like null options and falls back to the
 * global eCPM factors.
 */
package app.ads.options;

/**
 * Default ad configuration options.
 */
public class DefaultOptions extends AdOptions {
    public DefaultOptions(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AdOptions.Builder<Builder> {
        @Override
        public final DefaultOptions build() {
            return new DefaultOptions(this);
        }
    }
}
