/*
 * Holds the settings for one ad request, built through a fluent builder and stored mostly in final
 * fields. Each ad kind pairs an AdConfig subclass with a builder subclass whose constructors set a
 * fixed adType. build() passes the builder to the config constructor, which copies every field
 * across. A builder made from an existing config copies those fields back, so a config can be
 * converted to another kind or edited and rebuilt. The load flags live in a separate mutable
 * AdLoadOptions object, and the builder's setActive, setDelay and setEnabled write straight into
 * it.
 */
package ad.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.sdk.IAdConfigBuilder;
import app.ads.options.AdOptions;
import com.lanbelor.ads.AmberAdSdk;

public class AdConfig {

    /**
     * The config keeps the builder's AdLoadOptions object itself, not a copy. A later setActive,
     * setDelay or setEnabled on that builder, or on any builder made from this config, is visible
     * here.
     */
    @NonNull
    public final AdLoadOptions options;
    public final int adType;
    public final int loadCount;
    public final String adUnitId;
    @NonNull
    public final String channel;
    public final String scene;
    @NonNull
    public final String title;
    @NonNull
    public final String description;
    @NonNull
    public final String key;
    public final double ratio;
    public final int width;
    public final int layout;
    @Nullable
    public final Object userData;
    @Nullable
    public final AdOptions extras;
    /**
     * Unlike the other fields, backupId and tag are not final and can be reassigned after the
     * config is built.
     */
    @Nullable
    public String backupId;
    @Nullable
    public String tag;

    /**
     * Copies each builder field one to one with no checks or defaults, so strings that were never
     * set arrive as null and numbers as 0.
     */
    public AdConfig(AdConfigBuilder<?, ?> builder) {
        adUnitId = builder.adUnitId;
        loadCount = builder.loadCount;
        scene = builder.scene;
        width = builder.width;
        adType = builder.adType;
        layout = builder.layout;
        channel = builder.channel;
        key = builder.key;
        title = builder.title;
        description = builder.description;
        backupId = builder.backupId;
        tag = builder.tag;
        ratio = builder.ratio;
        extras = builder.extras;
        userData = builder.userData;
        options = builder.options;
    }

    /**
     * T is the concrete builder type and F is the config it builds. A subclass names itself as T,
     * for example BannerAdConfigBuilder extends AdConfigBuilder<BannerAdConfigBuilder,
     * BannerAdConfig>. The unchecked (T) this casts then return the subclass, so chained calls
     * keep methods such as setAdSize.
     */
    public abstract static class AdConfigBuilder<T, F extends AdConfig> implements IAdConfigBuilder<T> {

        public String adUnitId;
        public int loadCount;
        public String scene;
        public int width;
        public int adType;
        public int layout;
        public String channel;
        public String key;
        public String title;
        public String description;
        public String backupId;
        public String tag;
        public double ratio;
        public AdOptions extras;
        public Object userData;
        public AdLoadOptions options;

        /**
         * A fresh builder gets its own AdLoadOptions with active and enabled false and delay 0.
         * Every other field starts at its Java default.
         */
        public AdConfigBuilder() {
            options = new AdLoadOptions();
        }

        /**
         * Copies the fields of an existing config, but options is the very same object as
         * config.options. The flag setters on this builder therefore also change the source
         * config. Subclass constructors call setAdType after this, which replaces the copied
         * adType.
         */
        public AdConfigBuilder(@NonNull AdConfig config) {
            adUnitId = config.adUnitId;
            loadCount = config.loadCount;
            scene = config.scene;
            width = config.width;
            adType = config.adType;
            layout = config.layout;
            channel = config.channel;
            key = config.key;
            title = config.title;
            description = config.description;
            backupId = config.backupId;
            tag = config.tag;
            ratio = config.ratio;
            extras = config.extras;
            userData = config.userData;
            options = config.options;
        }

        public static String getScene(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.scene;
        }

        public static int getWidth(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.width;
        }

        public static int getAdType(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.adType;
        }

        public static int getLayout(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.layout;
        }

        public static String getChannel(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.channel;
        }

        public static String getKey(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.key;
        }

        public static String getTitle(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.title;
        }

        public static String getDescription(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.description;
        }

        public static String getAdUnitId(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.adUnitId;
        }

        public static int getLoadCount(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.loadCount;
        }

        public static String getBackupId(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.backupId;
        }

        public static String getTag(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.tag;
        }

        public static double getRatio(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.ratio;
        }

        public static Object getUserData(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.userData;
        }

        public static AdOptions getExtras(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.extras;
        }

        public static AdLoadOptions getOptions(AdConfigBuilder<?, ?> adConfigBuilder) {
            return adConfigBuilder.options;
        }

        /**
         * Each concrete builder's constructor calls this with its own constant. Because it is
         * final, a subclass cannot change how it stores the value, and a later call by the user
         * overrides that constant.
         */
        @Override
        public final T setAdType(int adType) {
            this.adType = adType;
            return (T) this;
        }

        /**
         * Stores nothing on the builder itself and writes into the AdLoadOptions object, which a
         * copied builder shares with its source config.
         */
        @Override
        public T setActive(boolean active) {
            options.setActive(active);
            return (T) this;
        }

        @Override
        public final T setUserData(Object userData) {
            this.userData = userData;
            return (T) this;
        }

        @Override
        public final T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        @Override
        public final T setLayout(int layout) {
            this.layout = layout;
            return (T) this;
        }

        @Override
        public T setScene(String scene) {
            this.scene = scene;
            return (T) this;
        }

        @Override
        public T setTag(String tag) {
            this.tag = tag;
            return (T) this;
        }

        @Override
        public final T setWidth(int width) {
            this.width = width;
            return (T) this;
        }

        @Override
        public T setBackupId(String backupId) {
            this.backupId = backupId;
            return (T) this;
        }

        /**
         * Stores the object as is. getExtras on the built config casts it to that subclass's own
         * options type, so any other non-null type throws ClassCastException there. For example, a
         * banner config expects RatioOptions.
         */
        @Override
        public T setExtras(AdOptions options) {
            this.extras = options;
            return (T) this;
        }

        @Override
        public final T setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return (T) this;
        }

        @Override
        public final T setDescription(String description) {
            this.description = description;
            return (T) this;
        }

        @Override
        public final T setChannel(String channel) {
            this.channel = channel;
            return (T) this;
        }

        @Override
        public final T setKey(String key) {
            this.key = key;
            return (T) this;
        }

        @Override
        public T setDelay(long delay) {
            options.setDelay(delay);
            return (T) this;
        }

        @Override
        public T setEnabled(boolean enabled) {
            options.setEnabled(enabled);
            return (T) this;
        }

        @Override
        public final T setLoadCount(int count) {
            this.loadCount = count;
            return (T) this;
        }

        @Override
        public final T setRatio(double ratio) {
            this.ratio = ratio;
            return (T) this;
        }

        /**
         * Each call returns a new config from the builder's current state. Two calls give two
         * configs that share one AdLoadOptions object.
         */
        public abstract F build();
    }

    /**
     * Mutable load flags attached to a config. The fields are public and the setters only assign,
     * so no value is checked.
     */
    public static final class AdLoadOptions {
        public boolean active;
        public boolean enabled;
        public long delay;

        public long getDelay() {
            return delay;
        }

        public boolean isActive() {
            return active;
        }

        /**
         * True only when the SDK is in test-ad mode and this flag is enabled.
         */
        public boolean shouldUseTestAd() {
            return AmberAdSdk.getInstance().isTestAd() && enabled;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
