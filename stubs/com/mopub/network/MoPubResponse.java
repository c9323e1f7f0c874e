/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.network;

/** A response of the SDK's network layer; here only its listener. */
public final class MoPubResponse<T> {
    private MoPubResponse() {
    }

    /** Told the result of a request. */
    public interface Listener<T> {
        void onResponse(T response);

        void onErrorResponse(MoPubNetworkError networkError);
    }
}
