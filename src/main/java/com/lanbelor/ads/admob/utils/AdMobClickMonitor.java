package com.lanbelor.ads.admob.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

import ad.common.ActivityCallbacksAdapter;

/**
 * Detects a click on an AdMob full-screen ad, which the SDK's full-screen callback does not
 * report: the ad's activity stops without finishing when a click takes the user out of the app.
 * Made when the ad shows; release it when the ad is dismissed.
 */
public class AdMobClickMonitor extends ActivityCallbacksAdapter {

    public static final String AD_ACTIVITY = "com.google.android.gms.ads.AdActivity";

    @NonNull
    private final Runnable onClick;
    private boolean released;

    public AdMobClickMonitor(@NonNull Runnable onClick) {
        this.onClick = onClick;
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (!released && AD_ACTIVITY.equals(activity.getClass().getName()) && !activity.isFinishing()) {
            onClick.run();
        }
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        Context context = GlobalConfig.getInstance().getGlobalContext();
        if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(this);
        }
    }
}
