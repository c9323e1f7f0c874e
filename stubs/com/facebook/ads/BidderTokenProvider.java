/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

/** Gives the token that goes with a bid request: made on the device, one per process. */
public final class BidderTokenProvider {
    private static String token;

    private BidderTokenProvider() {
    }

    public static synchronized String getBidderToken(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
