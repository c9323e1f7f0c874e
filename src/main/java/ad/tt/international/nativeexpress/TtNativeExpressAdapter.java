/*
 * Wraps a TT native express ad as an impression-tracked ad. The constructor creates the TTAdNative
 * and picks the express size from adType. The inherited impressionPending flag lets only the first
 * load callback be acted on. A loaded list has its first ad rendered. Render success supplies the
 * ad view, and render failure is reported as an error. releaseResources destroys the SDK ad if one
 * was stored.
 */
package ad.tt.international.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import ads.controller.AdController;
import ads.error.AdError2;
import app.ad.callback.Destroyable;
import app.ads.base3.ImpressionTrackedAd;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TtNativeExpressAdapter extends ImpressionTrackedAd implements TTAdNative.NativeExpressAdListener, Destroyable {

    public final TTAdNative adNative;
    public TTNativeExpressAd expressAd;
    /**
     * Set by onPrepare and kept together with expressHeight as the requested express size.
     */
    public float expressWidth;
    public float expressHeight;

    public TtNativeExpressAdapter(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
        // The SDK native loader is created with the context passed to the constructor.
        TTAdNative ttan = TTAdSdk.getAdManager().createAdNative(context);
        adNative = ttan;
        onPrepare();
    }

    /**
     * Destroys the stored SDK ad, if any, and always notifies the listeners afterwards.
     */
    @Override
    public void releaseResources() {
        final TTNativeExpressAd ex = expressAd;
        if (ex != null) {
            ex.destroy();
        }
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    /**
     * An adType of 1003 gets 300 by 250; any other type, for example 1001, gets 320 by 50.
     */
    @Override
    public void onPrepare() {
        if (this.adType != 1003) {
            this.expressWidth = 320.0F;
            this.expressHeight = 50.0F;
        } else {
            this.expressWidth = 300.0F;
            this.expressHeight = 250.0F;
        }
    }

    @Override
    public void onError(int code, @Nullable String message) {
        // Only the first load callback is reported. If an ad list has already been handled, a
        // later error is ignored.
        if (!this.impressionPending) {
            this.impressionPending = true;
            this.loadListener.onAdErrorOccurred(this, AdError2.create(this, code, message));
        }
    }

    @Override
    public void onNativeExpressAdLoad(@Nullable List<TTNativeExpressAd> list) {
        if (!this.impressionPending) {
            this.impressionPending = true;
            // Null entries are removed first. A null list or an all-null list both end in the "Ads
            // is null" error.
            List ads = list != null ? CollectionsKt.filterNotNull(list) : null;
            if (ads != null && !ads.isEmpty()) {
                // Only the first non-null ad is used; any further ads in the list are ignored.
                TTNativeExpressAd expressAd = (TTNativeExpressAd) ads.get(0);
                // The listener is attached before render is called, so render results cannot
                // arrive unheard.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(@NotNull View view, int type) {
                        interactionListener.onAdClicked(TtNativeExpressAdapter.this);
                    }

                    @Override
                    public void onAdShow(@NotNull View view, int type) {
                    }

                    @Override
                    public void onRenderFail(@NotNull View view, @Nullable String msg, int code) {
                        loadListener.onAdErrorOccurred(TtNativeExpressAdapter.this, AdError2.create(TtNativeExpressAdapter.this, -1, code + " " + msg));
                    }

                    @Override
                    public void onRenderSuccess(@NotNull View view, float width, float height) {
                        // The rendered view is stored before loadListener is called, so the ad has
                        // a view when the listener runs.
                        setAdView(view);
                        loadListener.onAdTapped(TtNativeExpressAdapter.this);
                    }
                });
                expressAd.render();
                // The field is assigned after render starts; releaseResources destroys whatever ad
                // is stored here.
                this.expressAd = expressAd;
            } else {
                this.loadListener.onAdErrorOccurred(this, AdError2.create(this, -1, "Ads is null"));
            }
        }

    }

}
