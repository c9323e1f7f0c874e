/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.common.logging;

/** The SDK's logger; here only its levels. */
public final class MoPubLog {
    private MoPubLog() {
    }

    /** How much the SDK logs. */
    public enum LogLevel { DEBUG, INFO, NONE }
}
