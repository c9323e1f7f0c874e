/*
 * Builds an immersive video ad from the SDK singleton's factory, turning AdLifecycleCallbacks into
 * the ad's callback type with Adapters.newResultAdapter. It then forwards caption, position, load
 * and destroy calls to that ad.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.controller.AdLifecycleCallbacks;
import app.bridge.Adapters;

/**
 * 沉浸式视频广告封装.
 */
public class DrawAdWrapper implements Destroyable {

    public DrawAd adManager;

    public DrawAdWrapper(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                         @NonNull AdLifecycleCallbacks callbacks) {
        // The ad is created once here and never replaced, so every later call reaches the same
        // instance.
        adManager = AmberAdSdk.getInstance().getAdManagerFactory()
                .createDraw(context, sdkKey, adUnitId, Adapters.newResultAdapter(callbacks));
    }

    public @NonNull AdSource.Caption getHolder() {
        return adManager.getCaption();
    }

    public void setPositions(@Nullable int[] positions) {
        adManager.setPositions(positions);
    }

    public void load() {
        adManager.load();
    }

    //------------------------------------------------------------------------------------------------

    @Override
    public void destroy() {
        adManager.destroy();
    }
}
