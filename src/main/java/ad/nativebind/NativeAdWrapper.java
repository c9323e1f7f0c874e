package ad.nativebind;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import k.a3.k_2;
import k.a3.w.k0;
import k.a3.w.w;
import p.d.a.d_2;
import p.d.a.e_2;

/**
 * Wraps an SDK native ad behind a common interface. The factory only ever creates
 * GoogleNativeAdWrapper.
 */
public abstract class NativeAdWrapper {

    @k_2
    @e_2
    public static final NativeAdWrapper fromAd(@d_2 Object source) {
        return Companion.create(source);
    }

    @d_2
    public abstract View createView(@d_2 Context context);

    @d_2
    public abstract Object getSource();

    @e_2
    public abstract NativeAd.Image getIcon();

    @e_2
    public abstract String getHeadline();

    @e_2
    public abstract String getBody();

    @e_2
    public abstract String getCallToAction();

    public abstract void destroy();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Ignores its argument and delegates to the no-argument constructor.
         */
        public Companion(w p0) {
            this();
        }

        public Companion() {
        }

        @k_2
        @e_2
        public final NativeAdWrapper create(@d_2 Object source) {
            k0.q(source, "source");
            // Returns null for any source that is not a NativeAd, so callers must handle null.
            return source instanceof NativeAd ? new GoogleNativeAdWrapper((NativeAd) source) : null;
         }
    }
}
