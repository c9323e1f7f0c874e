package androidx.arch.ui.drawables.builder;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds a {@link GradientDrawable} shape: fill, corner radius and stroke.
 */
public final class ShapeDrawableBuilder {
    private int shapeType = GradientDrawable.RECTANGLE;
    private float radius;
    private int solidColor;
    private int strokeWidth;
    private int strokeColor;

    private ShapeDrawableBuilder() {
    }

    public static ShapeDrawableBuilder newBuilder() {
        return new ShapeDrawableBuilder();
    }

    /**
     * A {@link GradientDrawable} shape constant; RECTANGLE unless set.
     */
    public ShapeDrawableBuilder shapeType(int shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public ShapeDrawableBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeDrawableBuilder solidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder strokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shapeType);
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
