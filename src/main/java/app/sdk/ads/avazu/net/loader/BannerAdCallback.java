package app.sdk.ads.avazu.net.loader;

import android.content.Context;

import androidx.annotation.Nullable;

/**
 * Told how an Avazu ad request goes: started, failed with a message, or answered with a parsed
 * response. Called on the main thread.
 */
public interface BannerAdCallback<T> {

    void onStart(@Nullable Context context);

    void onFailure(@Nullable Context context, String msg);

    void onSuccess(@Nullable Context context, T response);
}
