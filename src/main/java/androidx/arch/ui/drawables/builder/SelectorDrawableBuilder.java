package androidx.arch.ui.drawables.builder;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a {@link StateListDrawable}. The states are matched in the order they were added, and
 * the normal drawable, whenever it is added, comes last.
 */
public final class SelectorDrawableBuilder {
    private final StateListDrawable drawable = new StateListDrawable();
    private Drawable normal;

    private SelectorDrawableBuilder() {
    }

    public static SelectorDrawableBuilder newBuilder() {
        return new SelectorDrawableBuilder();
    }

    public SelectorDrawableBuilder addPressed(int color) {
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(color));
        return this;
    }

    public SelectorDrawableBuilder addActivated(int color) {
        return addActivated(new ColorDrawable(color));
    }

    public SelectorDrawableBuilder addActivated(Drawable activated) {
        drawable.addState(new int[]{android.R.attr.state_activated}, activated);
        return this;
    }

    public SelectorDrawableBuilder addNormal(int color) {
        normal = new ColorDrawable(color);
        return this;
    }

    public Drawable build() {
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }
}
