package ad.nativebind;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import k.a3.w.k0;
import p.d.a.d_2;
import p.d.a.e_2;

/**
 * Delegates every accessor and destroy to a single NativeAd.
 */
public final class GoogleNativeAdWrapper extends NativeAdWrapper {

    public final NativeAd nativeAd;
    public NativeAdView adView;

    @Override
    @d_2
    public View createView(@d_2 Context context) {
        k0.q(context, "context");
        // The NativeAdView is created on the first call and reused afterwards. Later calls ignore
        // their context argument.
        NativeAdView nativeAdView = adView;
        if (nativeAdView == null) {
            nativeAdView = new NativeAdView(context);
            this.adView = nativeAdView;
        }
        return nativeAdView;
    }

    @Override
    @d_2
    public Object getSource() {
        return nativeAd;
    }

    @Override
    @e_2
    public NativeAd.Image getIcon() {
        return nativeAd.getIcon();
    }

    @Override
    @e_2
    public String getHeadline() {
        return nativeAd.getHeadline();
    }

    @Override
    @e_2
    public String getBody() {
        return nativeAd.getBody();
    }

    @Override
    @e_2
    public String getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public void destroy() {
        // adView is not cleared here, so createView still returns the same view after destroy.
        nativeAd.destroy();
    }

    public GoogleNativeAdWrapper(@d_2 NativeAd nativeAd) {
        super();
        k0.q(nativeAd, "nativeAd");
        this.nativeAd = nativeAd;
    }
}
