/*
 * Static factories that wrap each of six listener types in an adapter implementing the matching
 * ads.callback interface, so callers get a callback without naming the adapter class. Each factory
 * passes its listener straight to the adapter constructor. A null listener is accepted and yields
 * an adapter that drops every event.
 */
package app.bridge;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import ads.base.owned.OwnedAdBinding;
import ads.callback.ExpressAdCallback;
import ads.callback.InterstitialAdCallback;
import ads.callback.ItemAdCallback;
import ads.callback.RewardAdCallback;
import ads.callback.SplashAdCallback;
import ads.callback.VideoAdCallback;
import app.ads.base.AdLifecycleListener2;
import app.ads.base3.AdEventListener;
import app.ads.controller.AdLifecycleCallbacks;
import app.ads.wrap.WrappedAdListener;

/**
 * Restricted to library scope by the annotation; the factories return raw callback types, so the
 * generic ad type is not checked at the call site.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Adapters {

    public static ItemAdCallback newTaskAdapter(@Nullable AdEventListener listener) {
        return new TaskAdapter(listener);
    }

    public static InterstitialAdCallback newRequestAdapter(@Nullable OwnedAdBinding listener) {
        return new RequestAdapter(listener);
    }

    public static RewardAdCallback newDownloadAdapter(@Nullable AdLifecycleListener2 listener) {
        return new DownloadAdapter(listener);
    }

    public static SplashAdCallback newUploadAdapter(@Nullable WrappedAdListener controllerListener) {
        return new UploadAdapter(controllerListener);
    }

    /**
     * The fully qualified name separates this AdEventListener from the imported app.ads.base3 one
     * used by newTaskAdapter.
     */
    public static VideoAdCallback newStreamAdapter(@Nullable app.ads.flow.base.AdEventListener listener) {
        return new StreamAdapter(listener);
    }

    public static ExpressAdCallback newResultAdapter(@Nullable AdLifecycleCallbacks listener) {
        return new ResultAdapter(listener);
    }
}
