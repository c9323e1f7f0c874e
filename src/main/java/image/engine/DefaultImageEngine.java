package image.engine;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;

import image.loader.ImageEngine;
import image.loader.TransformOptions;

/**
 * The image engine AmberAdSdk uses unless the app gives another: Glide, tied to the host's
 * lifecycle.
 */
public class DefaultImageEngine implements ImageEngine {

    @Override
    public void load(@NonNull Object host, @NonNull ImageView view, @Nullable String url, @Nullable TransformOptions options) {
        RequestManager manager;
        if (host instanceof Fragment) {
            manager = Glide.with((Fragment) host);
        } else if (host instanceof Activity) {
            manager = Glide.with((Activity) host);
        } else if (host instanceof View) {
            manager = Glide.with((View) host);
        } else if (host instanceof Context) {
            manager = Glide.with((Context) host);
        } else {
            manager = Glide.with(view);
        }
        RequestBuilder<?> request = manager.load(url);
        if (options != null) {
            if (options.transformed) {
                request = request.dontTransform();
            }
            if (options.originalSize) {
                request = request.override(Target.SIZE_ORIGINAL);
            }
            if (options.offset > 0) {
                view.setPadding(options.offset, options.offset, options.offset, options.offset);
                view.setBackgroundColor(options.offsetColor);
            }
        }
        request.into(view);
    }
}
