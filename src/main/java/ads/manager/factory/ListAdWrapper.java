/*
 * Builds a list ad through the SDK singleton's factory, wrapping AdEventListener with
 * Adapters.newStreamAdapter, and delegates caption, position, listener, load and destroy calls to
 * it. Unlike the feed wrapper, it passes no ordered value to the factory.
 */
package ads.manager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import app.ad.callback.Destroyable;
import app.ads.options.PlainRatioOptions;
import app.bridge.Adapters;
import app.ads.flow.base.AdEventListener;
import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * 流加载封装.
 */
public class ListAdWrapper implements Destroyable {

    public ListAd adManager;

    public ListAdWrapper(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                         @NonNull NativeAdViewBinder2 viewBinder, @NonNull AdEventListener callbacks) {
        // createList receives the binder and the adapted callbacks but no ordering value.
        adManager = AmberAdSdk.getInstance().getAdManagerFactory().createList(
                context, sdkKey, adUnitId, viewBinder, Adapters.newStreamAdapter(callbacks));
    }

    public @NonNull AdSource.Caption getHolder() {
        return adManager.getCaption();
    }

    public void setPositions(@NonNull int[] positions) {
        adManager.setPositions(positions);
    }

    /**
     * Takes only PlainRatioOptions, although AdSource.setListener accepts any AdOptions.
     */
    public void setListener(@Nullable PlainRatioOptions listeners) {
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
