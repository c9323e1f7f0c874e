/*
 * Wraps a popup ad that the SDK's ad manager factory builds through createScreen for an Activity,
 * and forwards load, show, platform disabling, options and destroy to it. The constructor creates
 * the ad right away, so adManager is set before any other method runs. The caller's OwnedAdBinding
 * reaches the ad only through the adapter that Adapters.newRequestAdapter builds.
 */
package ads.manager.factory;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.options.CornerOptions;
import app.bridge.Adapters;
import ads.base.owned.OwnedAdBinding;

public final class ActivityAdWrapper implements Destroyable {
    public final Activity activity;
    public final String appId;
    public final String unitId;
    public final OwnedAdBinding listener;

    public PopupAd adManager;

    public ActivityAdWrapper(@NonNull Activity activity, @NonNull String appId, @NonNull String unitId, @NonNull OwnedAdBinding listener) {
        this.activity = activity;
        this.appId = appId;
        this.unitId = unitId;
        this.listener = listener;
        AmberAdSdk instance = AmberAdSdk.getInstance();
        // The binding is wrapped by Adapters.newRequestAdapter because createScreen takes its own
        // callback type, not the binding itself.
        adManager = instance.getAdManagerFactory().createScreen(this.activity, this.appId, this.unitId, Adapters.newRequestAdapter(this.listener));
    }

    public final void load() {
        adManager.load();
    }

    @NonNull
    public final AdSource.Caption getMutableConfig() {
        // The PopupAd is read through its AdSource type to get the caption, and the caption object
        // is returned as it is.
        AdSource adSource = adManager;
        AdSource.Caption caption = adSource.getCaption();
        return caption;
    }

    public final void show() {
        adManager.show();
    }

    /**
     * The platform ids to disable are passed on unchanged as the ad's positions.
     */
    public final void disablePlatforms(@NonNull int[] disablePlatform) {
        adManager.setPositions(disablePlatform);
    }

    /**
     * The corner options are handed to the ad through setListener.
     */
    public final void setAdOptions(@NonNull CornerOptions options) {
        adManager.setListener(options);
    }

    @Override
    public void destroy() {
        adManager.destroy();
    }

}
