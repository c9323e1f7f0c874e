package ads.sdk.core;

import androidx.annotation.Nullable;

import java.util.List;

import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * What an ad platform adds to MoPub mediation: its native renderers for a view binder, and the
 * class name of its MoPub adapter configuration.
 */
public interface AdNetworkInfo {
    @Nullable
    List<Object> getRenderers(NativeAdViewBinder2 viewBinder);

    /**
     * Null for a platform without a MoPub adapter configuration.
     */
    @Nullable
    default String getNetworkName() {
        return null;
    }
}
