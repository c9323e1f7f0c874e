package app.ads.sdk;

import app.ads.options.AdOptions;

/**
 * The setters of an ad config builder. Each returns the builder itself (T), so calls chain.
 */
public interface IAdConfigBuilder<T> {

    T setAdType(int adType);

    T setActive(boolean active);

    T setUserData(Object userData);

    T setTitle(String title);

    T setLayout(int layout);

    T setScene(String scene);

    T setTag(String tag);

    T setWidth(int width);

    T setBackupId(String backupId);

    T setExtras(AdOptions options);

    T setAdUnitId(String adUnitId);

    T setDescription(String description);

    T setChannel(String channel);

    T setKey(String key);

    T setDelay(long delay);

    T setEnabled(boolean enabled);

    T setLoadCount(int count);

    T setRatio(double ratio);
}
