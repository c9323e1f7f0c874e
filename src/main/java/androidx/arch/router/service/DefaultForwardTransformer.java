package androidx.arch.router.service;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

/**
 * Starts the channel's intent from its context.
 */
public class DefaultForwardTransformer implements ForwardTransformer {
    @Override
    public boolean fit(Channel channel) {
        return true;
    }

    @Override
    public void forward(Channel channel, @Nullable ActivityResultCallback<ActivityResult> activityResultCallback,
                        int requestCode) {
        channel.getContextDelegate().startActivity(channel.getIntent());
    }
}
