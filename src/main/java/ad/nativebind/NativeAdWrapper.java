/*
 * Abstract wrapper over a native ad object that exposes its headline, body, call to action, icon,
 * underlying source and an ad view, plus destroy. Instances come from Companion.create or fromAd.
 * Both return a GoogleNativeAdWrapper when the source is a NativeAd and null for any other object.
 */
package ad.nativebind;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NativeAdWrapper {

    @JvmStatic
    @Nullable
    public static final NativeAdWrapper fromAd(@NotNull Object source) {
        // Delegates to the companion, so a source that is not a NativeAd yields null.
        return Companion.create(source);
    }

    @NotNull
    public abstract View createView(@NotNull Context context);

    @NotNull
    public abstract Object getSource();

    @Nullable
    public abstract NativeAd.Image getIcon();

    @Nullable
    public abstract String getHeadline();

    @Nullable
    public abstract String getBody();

    @Nullable
    public abstract String getCallToAction();

    public abstract void destroy();

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * Ignores the marker and chains to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker p0) {
            this();
        }

        public Companion() {
        }

        @JvmStatic
        @Nullable
        public final NativeAdWrapper create(@NotNull Object source) {
            // A null source is rejected. A non-null source of another type, for example a String,
            // passes this check but yields null.
            Intrinsics.checkNotNullParameter(source, "source");
            return source instanceof NativeAd ? new GoogleNativeAdWrapper((NativeAd) source) : null;
         }
    }
}
