/*
 * Builds a feed ad through the SDK singleton's factory, adapting WrappedAdListener with
 * Adapters.newUploadAdapter. It then hands caption, position, listener, load and destroy calls
 * straight to that ad. The view binder and ordered value reach the ad unchanged.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.options.SimpleRatioOptions;
import app.ads.wrap.WrappedAdListener;
import app.bridge.Adapters;
import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * 信息流封装.
 */
public class FeedAdWrapper implements Destroyable {

    public FeedAd adManager;

    public FeedAdWrapper(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                         @NonNull NativeAdViewBinder2 viewBinder, @NonNull WrappedAdListener callbacks, int ordered) {
        // The factory takes ordered before the callbacks, following createFeed's parameter order
        // rather than this constructor's.
        adManager = AmberAdSdk.getInstance().getAdManagerFactory().createFeed(
                context, sdkKey, adUnitId, viewBinder, ordered, Adapters.newUploadAdapter(callbacks));
    }

    public @NonNull AdSource.Caption getHolder() {
        return adManager.getCaption();
    }

    public void setPositions(@NonNull int[] positions) {
        adManager.setPositions(positions);
    }

    /**
     * Takes only SimpleRatioOptions, although AdSource.setListener accepts any AdOptions.
     */
    public void setListener(@Nullable SimpleRatioOptions listeners) {
        adManager.setListener(listeners);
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
