package androidx.arch.ui.recycler.holder;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Looks up the views under a root by id, caching each one, and sets their common properties.
 */
public final class ViewFinder {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewFinder(View root) {
        this.root = root;
    }

    /**
     * The view with that id, or null when the root holds none.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public <V extends View> V tryFind(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }

    /**
     * The view with that id; throws IllegalArgumentException when the root holds none.
     */
    public <V extends View> V find(@IdRes int id) {
        V view = tryFind(id);
        if (view == null) {
            throw new IllegalArgumentException("No view with id 0x" + Integer.toHexString(id));
        }
        return view;
    }

    public void label(@IdRes int id, CharSequence text) {
        this.<TextView>find(id).setText(text);
    }

    /**
     * Resource 0 clears the image.
     */
    public void image(@IdRes int id, @DrawableRes int resId) {
        this.<ImageView>find(id).setImageResource(resId);
    }

    public void image(@IdRes int id, Drawable drawable) {
        this.<ImageView>find(id).setImageDrawable(drawable);
    }

    public void background(@IdRes int id, Drawable drawable) {
        find(id).setBackground(drawable);
    }

    public void click(@IdRes int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
    }

    public void visibility(@IdRes int id, int visibility) {
        find(id).setVisibility(visibility);
    }

    public void visible(@IdRes int id) {
        visibility(id, View.VISIBLE);
    }

    public void invisible(@IdRes int id) {
        visibility(id, View.INVISIBLE);
    }
}
