package com.lanbelor.ads.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.common.ActivityCallbacksAdapter;

import java.lang.ref.WeakReference;

/**
 * Knows the app's top activity, for ads that need an Activity to show. AmberAdSdkImpl registers
 * it on the Application.
 */
public final class ActivityLifeAware extends ActivityCallbacksAdapter {

    public static final ActivityLifeAware INSTANCE = new ActivityLifeAware();

    /**
     * The same instance, under the name the ad classes use.
     */
    public static final ActivityLifeAware helper = INSTANCE;

    @Nullable
    private WeakReference<Activity> topActivity;

    private ActivityLifeAware() {
    }

    /**
     * The last activity created or resumed and not yet destroyed, or null.
     */
    @Nullable
    public Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }

    private void setTop(@NonNull Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        setTop(activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        setTop(activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (getTopActivity() == activity) {
            topActivity = null;
        }
    }
}
