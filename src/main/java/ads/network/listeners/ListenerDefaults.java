package ads.network.listeners;

import com.mopub.network.MoPubNetworkError;
import com.mopub.network.MoPubResponse;

import k.a3.w.k0;

import p.d.a.d_2;

public final class ListenerDefaults {
    @k.a3.b
    public static void $default$onErrorResponse(@d_2 MoPubResponse.Listener listener, MoPubNetworkError networkError) {
        // Default body for the listener's error callback. The listener argument is never used, and
        // nothing else is done with the error.
        k0.p(networkError, "networkError");
    }

    @k.a3.b
    public static void $default$onResponse(@d_2 MoPubResponse.Listener listener, Object response) {
        // Default body for the response callback. As above, the listener argument is never used.
        k0.p(response, "response");
    }
}
