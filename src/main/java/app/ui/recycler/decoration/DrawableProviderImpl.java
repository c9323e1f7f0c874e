/*
 * Provides one fixed drawable, set in the constructor, as a DecorationFactory.DrawableProvider.
 */
package app.ui.recycler.decoration;

import android.graphics.drawable.Drawable;

import androidx.arch.ui.recycler.decoration.DecorationFactory;
import androidx.recyclerview.widget.RecyclerView;

public final class DrawableProviderImpl implements DecorationFactory.DrawableProvider {

    @Override
    public final Drawable drawableProvider(int linearDirection, RecyclerView recyclerView) {
        // Every call returns the same drawable instance, whatever the direction and view.
        Drawable res = drawable;
        return res;
    }

    public DrawableProviderImpl(Drawable drawable){
        this.drawable=drawable;
    }
    /**
     * Returned exactly as given, including null if the constructor received null.
     */
    public final Drawable drawable;
}
