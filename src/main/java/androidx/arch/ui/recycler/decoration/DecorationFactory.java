package androidx.arch.ui.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The pieces that item decorations draw with.
 */
public final class DecorationFactory {
    private DecorationFactory() {
    }

    /**
     * Draws one divider into its rectangle; axis is the list's orientation.
     */
    public interface DecorationPainter {
        void painting(RecyclerView parent, Canvas canvas, Rect elementRect, int axis);
    }

    /**
     * Gives the drawable of the dividers of a list with that orientation.
     */
    public interface DrawableProvider {
        Drawable drawableProvider(int linearDirection, RecyclerView recyclerView);
    }
}
