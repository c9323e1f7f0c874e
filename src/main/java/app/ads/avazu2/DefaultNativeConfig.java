package app.ads.avazu2;

import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * View binders of the native ads that render into the SDK's own layouts.
 */
public final class DefaultNativeConfig {
    /**
     * Avazu native ads use the SDK's first default native layout.
     */
    public static final NativeAdViewBinder2 AVAZU = NativeAdViewBinder2.createDefaultLayout1();

    private DefaultNativeConfig() {
    }
}
