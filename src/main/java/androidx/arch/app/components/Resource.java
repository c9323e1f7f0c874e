package androidx.arch.app.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * The application's resources, reached without a context at hand.
 */
public final class Resource {
    private Resource() {
    }

    public static Context getContext() {
        return AppContextLike.getAppContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getString(int id, Object... args) {
        return getContext().getString(id, args);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }
}
