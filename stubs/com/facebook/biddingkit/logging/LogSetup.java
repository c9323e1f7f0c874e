/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.logging;

import android.content.Context;

/** Sets up the kit's remote logging. The stand-in sends no logs, so there is nothing to set up. */
public final class LogSetup {
    private LogSetup() {
    }

    public static void init(Context context, String versionNumber, String adapterVersionNumber) {
    }
}
