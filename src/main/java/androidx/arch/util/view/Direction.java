package androidx.arch.util.view;

/**
 * The way a view slides.
 */
public enum Direction {
    TOP_TO_BOTTOM,
    BOTTOM_TO_TOP
}
