/*
 * Options for a fixed-size ad anchored at one corner. A mutable Builder holds the size, corner and
 * X/Y margins, and build() copies them into this object's final fields. Later edits to the builder
 * therefore don't change options already built.
 */
package app.ads.options;

public class CornerOptions extends AdOptions {
    public enum CornerPosition {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public final int width;

    public final int height;

    public final CornerPosition position;

    public final int marginX;

    public final int marginY;

    public CornerOptions(Builder builder) {
        super(builder);
        this.width = Builder.getWidth(builder);
        this.height = Builder.getHeight(builder);
        this.position = Builder.getPosition(builder);
        this.marginX = Builder.getMarginX(builder);
        this.marginY = Builder.getMarginY(builder);
    }

    public static final class Builder extends AdOptions.Builder<Builder> {
        /**
         * Defaults give a 180 by 180 ad at the bottom-right corner with margins of 20 and 70; no
         * value is range-checked.
         */
        public int width = 180;

        public int height = 180;

        public CornerPosition position = CornerPosition.BOTTOM_RIGHT;

        public int marginX = 20;

        public int marginY = 70;

        public static int getWidth(Builder builder) {
            return builder.width;
        }

        public static int getHeight(Builder builder) {
            return builder.height;
        }

        public static CornerPosition getPosition(Builder builder) {
            return builder.position;
        }

        public static int getMarginX(Builder builder) {
            return builder.marginX;
        }

        public static int getMarginY(Builder builder) {
            return builder.marginY;
        }

        @Override
        public final CornerOptions build() {
            return new CornerOptions(this);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Leaves the corner unchanged; setPositionAndMargins sets all three at once.
         */
        public Builder setMargins(int x, int y) {
            this.marginX = x;
            this.marginY = y;
            return this;
        }

        public Builder setPositionAndMargins(CornerPosition position, int x, int y) {
            this.position = position;
            this.marginX = x;
            this.marginY = y;
            return this;
        }
    }
}
