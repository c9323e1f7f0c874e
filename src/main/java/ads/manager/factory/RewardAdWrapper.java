/*
 * Wraps the SDK factory's popup ad and forwards load, show, caption reads, options, platform
 * disabling and destroy to it. With AdManagerFactoryImpl the ad is a RewardAd, whose show also
 * starts loading if no load has begun. The listener reaches the ad only through the adapter from
 * Adapters.newDownloadAdapter.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.options.FlagRatioOptions;
import app.bridge.Adapters;
import app.ads.base.AdLifecycleListener2;

public class RewardAdWrapper implements Destroyable {

    public SplashAd adManager;

    public RewardAdWrapper(@NonNull Context context, @NonNull String appId, @NonNull String unitId, @NonNull AdLifecycleListener2 listener) {
        // The lifecycle listener is adapted by Adapters.newDownloadAdapter to the callback type
        // that createPopup takes.
        adManager = AmberAdSdk.getInstance().getAdManagerFactory().createPopup(context, appId, unitId, Adapters.newDownloadAdapter(listener));
    }

    public void load() {
        adManager.load();
    }

    public void show() {
        adManager.show();
    }

    @NonNull
    public AdSource.Caption getConfig() {
        return adManager.getCaption();
    }

    @Override
    public void destroy() {
        adManager.destroy();
    }

    /**
     * The options may be null and reach the ad through setListener.
     */
    public void setOptions(@Nullable FlagRatioOptions options) {
        adManager.setListener(options);
    }

    /**
     * The disabled platform ids become the ad's positions. Null is passed through as it is.
     */
    public void disablePlatforms(@Nullable int[] disablePlatform) {
        adManager.setPositions(disablePlatform);
    }
}
