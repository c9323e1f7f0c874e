/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

/** Why a load or show failed. Every one of these has the SDK's numeric code for "unspecified". */
public enum MoPubErrorCode {
    NO_FILL("No ads found."),
    NETWORK_NO_FILL("Third-party network failed to provide an ad."),
    NO_CONNECTION("No internet connection detected."),
    INTERNAL_ERROR("Unable to serve ad due to invalid internal state."),
    MISSING_AD_UNIT_ID("Unable to serve ad due to missing or invalid ad unit ID."),
    ADAPTER_CONFIGURATION_ERROR("Adapter configuration error."),
    UNSPECIFIED("Unspecified error occurred.");

    private static final int ER_UNSPECIFIED = 10000;

    private final String message;

    MoPubErrorCode(String message) {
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
