/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

import android.content.Context;

/** Starts the kit's log upload. The stand-in uploads nothing. */
public final class LogInitializer {
    private LogInitializer() {
    }

    public static void initialize(Context context) {
    }
}
