package com.sdk.api;

import android.content.Context;

import ad.device.AdPrefs;

/**
 * Entry point of the in-house ad SDK: {@link #init} keeps the application context and the user's
 * consent (the app id is not used by this SDK's requests); the switches below are read by the SDK's loaders. Consent flags live in
 * {@link AdPrefs}, so they survive restarts and are shared between processes.
 */
public final class AdSdk {
    private static volatile Context context;
    private static volatile boolean logEnabled;
    private static volatile boolean testDataEnable;
    private static volatile boolean forceUseMraidTestModel;
    /** The MRAID test creative page shown instead of a banner's own page when {@link #isForceUseMraidTestModel()}. */
    public static volatile String mraidTestModel;
    /** Landing pages opened while the screen is locked wait until the user unlocks. */
    private static volatile boolean delayOpenLandingPage = true;

    private AdSdk() {
    }

    /**
     * Keeps the application context, and records whether the user is in the EU
     * and allows personalised ads.
     */
    public static void init(Context ctx, String mid, boolean isEuUser, boolean personalizationEnabled) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        setIsEUUser(context, isEuUser);
        setPersonalizationEnabled(context, personalizationEnabled);
    }

    public static Context getContext() {
        return context;
    }

    public static void enableLog() {
        logEnabled = true;
    }

    public static void setTestDataEnable(boolean enable) {
        testDataEnable = enable;
    }

    public static boolean isTestDataEnable() {
        return testDataEnable;
    }

    public static boolean isForceUseMraidTestModel() {
        return forceUseMraidTestModel;
    }

    public static boolean getDelayOpenLandingPage() {
        return delayOpenLandingPage;
    }

    public static boolean isPersonalizationEnabled(Context ctx, boolean defValue) {
        ensureContext(ctx);
        return AdPrefs.isPersonalizationEnabled(defValue);
    }

    public static void setPersonalizationEnabled(Context ctx, boolean enabled) {
        ensureContext(ctx);
        AdPrefs.putBoolean(AdPrefs.PERSONALIZATION_ENABLED_KEY, enabled);
    }

    public static boolean isGdprDialogShowed(Context ctx, boolean defValue) {
        ensureContext(ctx);
        return AdPrefs.isGdprDialogShown(defValue);
    }

    public static void setGdprDialogShowed(Context ctx, boolean showed) {
        ensureContext(ctx);
        AdPrefs.putBoolean(AdPrefs.GDPR_DIALOG_SHOWED_KEY, showed);
    }

    public static void setIsEUUser(Context ctx, boolean isEuUser) {
        ensureContext(ctx);
        AdPrefs.putBoolean(AdPrefs.IS_EU_USER_KEY, isEuUser);
    }

    /** AdPrefs reads through {@link #getContext()}, so a caller's context stands in until init. */
    private static void ensureContext(Context ctx) {
        if (context == null && ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }
}
