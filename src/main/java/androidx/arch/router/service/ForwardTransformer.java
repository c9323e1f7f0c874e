package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Opens the routes of one target in its own way. It is used only for the channels it fits.
 */
public interface ForwardTransformer {
    boolean fit(Channel channel);

    void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> activityResultCallback,
                 int requestCode);
}
