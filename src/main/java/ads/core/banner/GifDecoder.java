package ads.core.banner;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * Decodes an animated GIF frame by frame for GifImageView (Glide's GIF decoder underneath).
 */
public class GifDecoder {

    private final StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());

    public int read(InputStream in, int contentLength) {
        return decoder.read(in, contentLength);
    }

    public int read(byte[] data) {
        return decoder.read(data);
    }

    /**
     * Moves to the next frame; false when there are no frames.
     */
    public boolean advance() {
        if (decoder.getFrameCount() <= 0) {
            return false;
        }
        decoder.advance();
        return true;
    }

    public Bitmap getNextFrame() {
        return decoder.getNextFrame();
    }

    public int getNextDelay() {
        return decoder.getNextDelay();
    }

    public int getCurrentFrameIndex() {
        return decoder.getCurrentFrameIndex();
    }

    public void resetFrameIndex() {
        decoder.resetFrameIndex();
    }

    /**
     * Sets the current frame (-1 is before the first); false when out of range.
     */
    public boolean setFrameIndex(int frame) {
        if (frame < -1 || frame >= decoder.getFrameCount()) {
            return false;
        }
        decoder.resetFrameIndex();
        while (decoder.getCurrentFrameIndex() < frame) {
            decoder.advance();
        }
        return true;
    }

    public int getWidth() {
        return decoder.getWidth();
    }

    public int getHeight() {
        return decoder.getHeight();
    }

    public int getFrameCount() {
        return decoder.getFrameCount();
    }

    private static final class SimpleBitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
