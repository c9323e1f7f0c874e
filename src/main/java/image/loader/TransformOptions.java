package image.loader;

/**
 * How an image is shown once loaded: at its own size or fitted to the view, framed by an offset
 * in a colour, or left untransformed (animated GIFs).
 */
public class TransformOptions {

    /**
     * The image is final as it is: the engine applies no transformation (keeps GIFs animated).
     */
    public boolean transformed;
    /**
     * Load at the image's own size instead of the view's.
     */
    public boolean originalSize;
    /**
     * Width in pixels of the frame around the image, 0 for none.
     */
    public int offset;
    public int offsetColor;

    public TransformOptions markAsTransformed() {
        this.transformed = true;
        return this;
    }

    public TransformOptions clearSize() {
        this.originalSize = true;
        return this;
    }

    public TransformOptions withOffset(int offset, int color) {
        this.offset = offset;
        this.offsetColor = color;
        return this;
    }
}
