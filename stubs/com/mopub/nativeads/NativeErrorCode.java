/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.nativeads;

/** Why a native load failed. Every one of these has the SDK's numeric code for "unspecified". */
public enum NativeErrorCode {
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    CONNECTION_ERROR("Network is unavailable."),
    UNSPECIFIED("Unspecified error occurred.");

    private static final int ER_UNSPECIFIED = 10000;

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    public int getIntCode() {
        return ER_UNSPECIFIED;
    }

    @Override
    public String toString() {
        return message;
    }
}
