/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;

/** Global settings of the SDK: test mode and debug switches, kept in memory. */
public final class AdSettings {
    private static volatile boolean testMode;
    private static volatile boolean debugBuild;

    private AdSettings() {
    }

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    public static void setDebugBuild(boolean debugBuild) {
        AdSettings.debugBuild = debugBuild;
    }

    public static void turnOnSDKDebugger(Context context) {
    }
}
