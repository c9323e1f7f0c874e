/*
 * Application subclass that sets up global services before calling super.onCreate, passes the app
 * and each new activity to LocaleManager.applyLocale, and counts resumed activities so other code
 * can ask whether the app is in the foreground. onCreate configures GlobalConfig and MMKV and
 * loads FoundationModule, then calls super.onCreate. After that it stores the result of
 * applyLocale as instance and registers lifecycle callbacks. Memory callbacks forward to Glide's
 * caches.
 */
package com.file.explorer.manager.space.clean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContext;
import androidx.arch.core.module.CoreServiceInternals;
import androidx.multidex.MultiDex;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.config.domain.AmberDomainConfig;
import com.file.explorer.foundation.FoundationModule;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.Glide;
import app.locale.LocaleManager;

import app.annotation.ParamAnnotation;

public final class FileMasterAppContext extends AppContext {
    /**
     * Null before onCreate, and also while super.onCreate runs, because it is assigned only after
     * that call returns.
     */
    public static FileMasterAppContext instance;
    public static boolean debug;

    /**
     * Goes up on each resume and down on each pause, so a nonzero value means some activity is
     * between resume and pause.
     */
    public int activityCount = 0;

    /**
     * Postfix increment returns the count before the change: 0 returns 0 and leaves the count at
     * 1.
     */
    public static int increaseActivityCount(FileMasterAppContext context) {
        return context.activityCount++;
    }

    /**
     * Also returns the value held before the decrement.
     */
    public static int decreaseActivityCount(FileMasterAppContext context) {
        return context.activityCount--;
    }

    public static FileMasterAppContext getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        return debug;
    }

    private void registerLifecycleCallbacks(Application client) {
        client.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity,
                                          @Nullable Bundle savedInstanceState) {
                LocaleManager.applyLocale(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                increaseActivityCount(FileMasterAppContext.this);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                decreaseActivityCount(FileMasterAppContext.this);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity,
                                                    @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public static void setDebug(boolean debug) {
        FileMasterAppContext.debug = debug;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached, so it must follow
        // super.attachBaseContext.
        MultiDex.install(this);

    }

    /**
     * Between one activity's pause and the next one's resume the count briefly reads 0, so this
     * can return false during a transition.
     */
    public boolean isForeground() {
        return activityCount != 0;
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(@NonNull @ParamAnnotation Configuration newConfig) {
        //系统配置改变时重新应用语言设置
        LocaleManager.applyLocale(instance);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        //设置配置文件
        GlobalConfig.getInstance().init(this);
        GlobalConfig.getInstance().setDomainConfig(new AmberDomainConfig());

        // MMKV must be initialized before any MMKV instance is opened. Doing it before
        // super.onCreate covers code triggered from that call.
        MMKV.initialize(this);

        //将FoundationModule强制安装到容器中
        CoreServiceInternals.loadModule(new FoundationModule());
        super.onCreate();

        // applyLocale receives this, and its result is cast back and published through
        // getInstance().
        instance = (FileMasterAppContext) LocaleManager.applyLocale(this);
        registerLifecycleCallbacks(this);

    }

    @Override
    public void onLowMemory() {
        // Drops Glide's in-memory caches on a low-memory signal.
        Glide.get(this).clearMemory();
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Lets Glide trim its caches according to the system trim level.
        Glide.get(this).trimMemory(level);
        super.onTrimMemory(level);
    }
}
