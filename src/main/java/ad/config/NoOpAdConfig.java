/*
 * A config kind with no extra fields and no fixed adType. A new builder leaves adType at 0, and
 * the copy constructor keeps the source's value because it never calls setAdType.
 */
package ad.config;

import androidx.annotation.NonNull;

public class NoOpAdConfig extends AdConfig {

    public NoOpAdConfig(NoOpAdConfigBuilder builder) {
        super(builder);
    }

    public static NoOpAdConfigBuilder builder() {
        return new NoOpAdConfigBuilder();
    }

    public static final class NoOpAdConfigBuilder extends AdConfigBuilder<NoOpAdConfigBuilder, NoOpAdConfig> {

        public NoOpAdConfigBuilder() {
        }

        public NoOpAdConfigBuilder(@NonNull AdConfig config) {
            super(config);
        }

        @Override
        public NoOpAdConfig build() {
            return new NoOpAdConfig(this);
        }
    }
}
