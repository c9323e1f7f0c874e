/*
 * Adapts a Google Mobile Ads NativeAd to NativeAdWrapper. The text, icon and destroy calls forward
 * to the wrapped ad, getSource returns it, and createView builds a single NativeAdView lazily and
 * keeps it.
 */
package ad.nativebind;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoogleNativeAdWrapper extends NativeAdWrapper {

    public final NativeAd nativeAd;
    /**
     * Null until the first createView call; after that, the same view is returned by every later
     * call.
     */
    public NativeAdView adView;

    @Override
    @NotNull
    public View createView(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        NativeAdView nativeAdView = adView;
        // The context is used only on the first call; later calls ignore it and return the cached
        // view.
        if (nativeAdView == null) {
            nativeAdView = new NativeAdView(context);
            this.adView = nativeAdView;
        }
        return nativeAdView;
    }

    @Override
    @NotNull
    public Object getSource() {
        return nativeAd;
    }

    @Override
    @Nullable
    public NativeAd.Image getIcon() {
        return nativeAd.getIcon();
    }

    @Override
    @Nullable
    public String getHeadline() {
        return nativeAd.getHeadline();
    }

    @Override
    @Nullable
    public String getBody() {
        return nativeAd.getBody();
    }

    @Override
    @Nullable
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    public GoogleNativeAdWrapper(@NotNull NativeAd nativeAd) {
        super();
        // A null ad is rejected before it is stored, so every getter can call nativeAd directly.
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        this.nativeAd = nativeAd;
    }
}
