/*
 * Static default bodies for the error and success callbacks of a network response listener. Each
 * one only rejects a null argument through Intrinsics, which throws, and otherwise does nothing.
 */
package ads.network.listeners;

import com.mopub.network.MoPubNetworkError;
import com.mopub.network.MoPubResponse;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ListenerDefaults {
    @kotlin.jvm.JvmDefault
    public static void $default$onErrorResponse(@NotNull MoPubResponse.Listener listener, MoPubNetworkError networkError) {
        Intrinsics.checkParameterIsNotNull(networkError, "networkError");
    }

    @kotlin.jvm.JvmDefault
    public static void $default$onResponse(@NotNull MoPubResponse.Listener listener, Object response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
    }
}
