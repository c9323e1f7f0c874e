package ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import ad.config.AdConfig;
import ads.controller.AdController;
import ads.sdk.core.AdNetworkInfo;
import app.init.InitListener;

/**
 * An ad network: it starts the network's SDK and creates the network's ad controllers.
 * AmberAdSdk keeps each platform under its platform id and its bidding id.
 */
public abstract class AdPlatform {
    /**
     * Set by the platform once its SDK set-up has begun.
     */
    public boolean initialized;

    private final Bundle bundle = new Bundle();

    public abstract String getName();

    public abstract int getPlatformId();

    public int getBidPlatformId() {
        return getPlatformId();
    }

    public int getPrimaryPlatformId() {
        return getPlatformId();
    }

    public int getSecondaryPlatformId() {
        return getBidPlatformId();
    }

    public abstract void init(Context context, String appId, @Nullable InitListener listener);

    @Nullable
    public abstract AdController createAd(Context context, AdConfig config);

    public abstract int getVersionCode();

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Values the platform publishes for the rest of the SDK, such as AdMob's adaptive banner
     * height.
     */
    public Bundle getBundle() {
        return bundle;
    }

    @Nullable
    public AdNetworkInfo getNetworkInfo() {
        return null;
    }
}
