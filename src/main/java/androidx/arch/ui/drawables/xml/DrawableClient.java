package androidx.arch.ui.drawables.xml;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * Process-wide settings for the drawables the kit builds: the fallback that stands in for a
 * ripple where one cannot be drawn.
 */
public final class DrawableClient {
    private static RippleFallback rippleFallback;

    private DrawableClient() {
    }

    public static void setRippleFallback(RippleFallback fallback) {
        rippleFallback = fallback;
    }

    /**
     * Builds the stand-in of a ripple of that colour over the content, within the mask.
     */
    public interface RippleFallback {
        Drawable create(ColorStateList color, @Nullable Drawable content, @Nullable Drawable mask,
                        Context context);
    }
}
