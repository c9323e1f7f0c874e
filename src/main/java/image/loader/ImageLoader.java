package image.loader;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The ad SDK's image loading, handed to the engine that AmberAdSdk installs.
 */
public final class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    @Nullable
    private ImageEngine engine;

    private ImageLoader() {
    }

    public void setEngine(@Nullable ImageEngine engine) {
        this.engine = engine;
    }

    public void load(@NonNull Object host, @NonNull ImageView view, @Nullable String url) {
        loadWithOptions(host, view, url, null);
    }

    public void loadWithOptions(@NonNull Object host, @NonNull ImageView view, @Nullable String url,
                                @Nullable TransformOptions options) {
        ImageEngine current = engine;
        if (current != null) {
            current.load(host, view, url, options);
        }
    }
}
