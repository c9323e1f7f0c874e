package image.loader;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Loads an image from a url into a view. The host (Activity, Fragment, View or Context) ties the
 * request to its lifecycle.
 */
public interface ImageEngine {

    void load(@NonNull Object host, @NonNull ImageView view, @Nullable String url, @Nullable TransformOptions options);
}
