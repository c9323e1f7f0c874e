package androidx.arch.ui.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows (or, in a horizontal list, the columns) of a list: size between them, a header
 * before the first and a footer after the last. In a grid, a row is a span group. The gaps are
 * painted with their colour, or the dividers with a painter; colour 0 paints nothing.
 */
public final class LinearDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int color;
    private final int margin;
    private final int headerColor;
    private final int headerSize;
    private final int footerColor;
    private final int footerSize;
    private final DecorationFactory.DecorationPainter painter;
    private final Paint paint = new Paint();
    private final Rect rect = new Rect();

    LinearDecoration(Builder builder) {
        orientation = builder.orientation;
        size = builder.size;
        color = builder.color;
        margin = builder.margin;
        headerColor = builder.headerColor;
        headerSize = builder.headerSize;
        footerColor = builder.footerColor;
        footerSize = builder.footerSize;
        painter = builder.painter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int row = rowOf(parent, position);
        int lastRow = rowOf(parent, state.getItemCount() - 1);
        int before = row == 0 ? headerSize : 0;
        int after = row == lastRow ? footerSize : size;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            return;
        }
        int lastRow = rowOf(parent, state.getItemCount() - 1);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int row = rowOf(parent, position);
            if (row == 0 && headerSize > 0) {
                paintGap(parent, canvas, child, true, headerSize, headerColor, false);
            }
            if (row == lastRow) {
                if (footerSize > 0) {
                    paintGap(parent, canvas, child, false, footerSize, footerColor, false);
                }
            } else if (size > 0) {
                paintGap(parent, canvas, child, false, size, color, painter != null);
            }
        }
    }

    private void paintGap(RecyclerView parent, Canvas canvas, View child, boolean before, int gap,
                          int gapColor, boolean painted) {
        int translationX = Math.round(child.getTranslationX());
        int translationY = Math.round(child.getTranslationY());
        if (orientation == RecyclerView.VERTICAL) {
            int top = before ? child.getTop() - gap : child.getBottom();
            rect.set(child.getLeft() + margin, top, child.getRight() - margin, top + gap);
        } else {
            int left = before ? child.getLeft() - gap : child.getRight();
            rect.set(left, child.getTop() + margin, left + gap, child.getBottom() - margin);
        }
        rect.offset(translationX, translationY);
        if (painted) {
            painter.painting(parent, canvas, rect, orientation);
        } else if (gapColor != 0) {
            paint.setColor(gapColor);
            canvas.drawRect(rect, paint);
        }
    }

    private static int rowOf(RecyclerView parent, int position) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            return grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
        }
        return position;
    }

    public static final class Builder {
        int orientation;
        int size;
        int color;
        int margin;
        int headerColor;
        int headerSize;
        int footerColor;
        int footerSize;
        DecorationFactory.DecorationPainter painter;

        /**
         * A vertical list.
         */
        public Builder() {
            this(RecyclerView.VERTICAL);
        }

        /**
         * orientation is {@link RecyclerView#HORIZONTAL} (0) or {@link RecyclerView#VERTICAL} (1).
         */
        public Builder(int orientation) {
            this.orientation = orientation;
        }

        /**
         * The gap between rows, in pixels.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * Insets the painted gaps by this many pixels on both sides across the list.
         */
        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public Builder header(int color, int size) {
            headerColor = color;
            headerSize = size;
            return this;
        }

        public Builder footer(int color, int size) {
            footerColor = color;
            footerSize = size;
            return this;
        }

        /**
         * Draws the gaps between rows with the painter instead of the colour.
         */
        public Builder decorationPainter(DecorationFactory.DecorationPainter painter) {
            this.painter = painter;
            return this;
        }

        public LinearDecoration build() {
            return new LinearDecoration(this);
        }
    }
}
