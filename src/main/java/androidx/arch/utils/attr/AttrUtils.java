package androidx.arch.utils.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.AttrRes;

/**
 * Reads values of the context's theme attributes.
 */
public final class AttrUtils {
    private AttrUtils() {
    }

    public static Drawable getAttrDrawable(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    /**
     * The dimension in whole pixels, 0 when the theme does not set it.
     */
    public static int getAttrDimen(Context context, @AttrRes int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int size = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return size;
    }
}
