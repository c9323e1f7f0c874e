/*
 * Implements the SDK facade. The constructor captures the global application context, computes the
 * static DEBUG flag, installs a default image engine and registers activity lifecycle callbacks.
 * initSDK then records first-open data, applies the config, probes WebView creation for the user
 * agent and starts a series of singleton services. It finally hands platform initialisation to
 * AdSdkInitializer and relays that initialiser's callbacks to the host listener. initSDK is
 * annotated @MainThread and must run before getInitialConfig, getAppID or getFirstOpenTime return
 * anything but their defaults.
 */
package com.lanbelor.ads;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanbelor.ads.avazusdk.AvazuSdk;
import com.lanbelor.ads.utils.ActivityLifeAware;
import com.lanbelor.ads.value.EcpmUploadTask;

import ads.analytics.AdPvAnalytics;
import ads.analytics.AdPvAnalyticsBase;
import ads.analytics.ImpressionDurationTracker;
import ads.config.AdSdkConfig;
import ads.config2.AdConfigManager;
import ads.config2.RemoteConfigHelper;
import ads.limit.AdLimitManager;
import ads.manager.factory.AdFactory2;
import ads.manager.factory.AdManagerFactoryImpl;
import ads.manager.factory.AdPreferences;
import ads.net.UrlConfig;
import ads.platform.AdBlockPlugin;
import ads.platform.AdChoicesPlacement;
import ads.AdPlatform;
import ads.uac3.value.UAC3EventManager;
import app.ads.config.AdTestConfig;
import app.ads.valueevent.UserValueEventSender;
import app.init.InitError;
import app.init.InitResultListener;
import ad.common.AdEventLogger;
import ad.common.AdResumeChecker;
import ad.common.AdSdkInitializer;
import ad.common.AdLogger;
import ad.common.DeviceInfo;
import ad.common.EventRegistry;
import image.engine.DefaultImageEngine;
import image.loader.ImageEngine;
import image.loader.ImageLoader;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

@Keep
public class AmberAdSdkImpl extends AmberAdSdk {

    /**
     * Copied from config.appId in initSDK and null before that call.
     */
    public String appID;
    /**
     * Starts at 0 and changes only through setAdChoicesPlacement or a direct write, since the
     * field is public.
     */
    public int AD_CHOICES_PLACEMENT = 0;

    public Context context;
    public InitialConfig mInitialConfig;

    public long firstOpenTime;

    public boolean hasInit = false;

    public boolean isMockedAd = false;

    @NonNull
    public AdsGlobalConfig mAdsGlobalConfig;

    /**
     * Replaced in initSDK by the config's own map. Before that it is this empty map.
     */
    public Map<Integer, AdPlatform> mAdPlatformCreators = new LinkedHashMap<>();

    @Nullable
    public AdBlockPlugin mAdBlockPlugin;

    public static final String TAG = AmberAdSdk.class.getSimpleName();
    public String mUserAgent;
    // true when the app is debuggable or its package is not marked as a release build
    public static boolean DEBUG = false;

    /**
     * Installed by the constructor. A non-null config.imageLoader replaces it during initSDK.
     */
    public final ImageEngine DEFAULT_IMAGE_LOADER_ENGINE = new DefaultImageEngine();

    /**
     * Set when a WebView cannot be created on this device.
     **/
    public boolean isMoPubBadDevice = false;

    /**
     * context must be assigned first, because initAppDebuggable reads its application info. The
     * cast to Application throws ClassCastException when the global context is not an Application.
     */
    public AmberAdSdkImpl() {
        context = GlobalConfig.getInstance().getGlobalContext();
        mAdsGlobalConfig = new AdsGlobalConfig();
        initAppDebuggable();
        ImageLoader.INSTANCE.setEngine(DEFAULT_IMAGE_LOADER_ENGINE);
        Application application = (Application) context;
        application.registerActivityLifecycleCallbacks(ActivityLifeAware.INSTANCE);
    }

    /**
     * Throws ClassCastException if getInstance resolves anything other than this class.
     */
    public static AmberAdSdkImpl getInnerInstance() {
        return (AmberAdSdkImpl) AmberAdSdk.getInstance();
    }

    /**
     * DEBUG is true when the manifest sets FLAG_DEBUGGABLE. Otherwise the meta-data value is
     * compared with "release", and any other value, including an absent key, counts as debug.
     * Examples: a value of "beta" gives true, a meta-data bundle without the key gives true, and
     * no meta-data bundle at all leaves DEBUG false.
     */
    private void initAppDebuggable() {
        ApplicationInfo app = context.getApplicationInfo();
        DEBUG = (app.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (!DEBUG) {
            final String pkg = context.getPackageName();
            try {
                PackageManager manager = context.getPackageManager();
                ApplicationInfo appInfo = manager
                        .getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    String state = appInfo.metaData.getString("_lib_ads_sdk_pkg_status");
                    if (!TextUtils.equals(state, "release")) {
                        DEBUG = true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getAdChoicesPlacement() {
        return AD_CHOICES_PLACEMENT;
    }

    @Override
    public void setAdChoicesPlacement(@AdChoicesPlacement.Position int adChoicesPlacement) {
        AD_CHOICES_PLACEMENT = adChoicesPlacement;
    }

    @Override
    public void logLevel(Level level) {
        AdLogger.setLevel(level);
    }

    @Override
    public boolean isTestAd() {
        return DEBUG;
    }

    @Override
    public void setAdBlockPlugin(@Nullable AdBlockPlugin plugin) {
        mAdBlockPlugin = plugin;
    }

    @Override
    public void setBiddingEcpmFactors(double[] factors) {
        mAdsGlobalConfig.setEcpmFactors(factors);
    }

    @Nullable
    public AdBlockPlugin getAdBlockPlugin() {
        return mAdBlockPlugin;
    }

    @Override
    @MainThread
    public AmberAdSdk initSDK(@NonNull InitialConfig config) {
        // Explicit check, because @NonNull alone does not stop a null argument at runtime.
        if (config == null) {
            throw new IllegalArgumentException("InitialConfig must be not null.");
        }

        EventRegistry.init();
        // statisticalFirstOpenTime logs AdPreferences.getFirstOpenTime, so the record call has to
        // come before it.
        AdPreferences.recordFirstOpenTime();
        statisticalFirstOpenTime();


        mInitialConfig = config;
        appID = config.appId;

        firstOpenTime = AdPreferences.getFirstOpenTime();
        // A non-positive stored time falls back to the package install time. If that lookup also
        // fails, the value stays 0.
        if (firstOpenTime <= 0) {
            firstOpenTime = getAppFirstInstallTime();
        }

        // Keeps a reference to the config's map, so creators added to config.adPlatformCreators
        // later still show up here.
        mAdPlatformCreators = config.adPlatformCreators;

        Level logLevel = Level.OFF;
        // Debug builds or config.logEnabled give Level.ALL; otherwise logging is turned off.
        if (DEBUG || config.logEnabled) {
            logLevel = Level.ALL;
        }
        logLevel(logLevel);

        // init image loader engine at first.
        ImageEngine engine = config.imageLoader;
        // Swaps the engine only when one is supplied, so the constructor's default remains
        // otherwise.
        if (engine != null) {
            ImageLoader.INSTANCE.setEngine(engine);
        }

        // Creates a WebView, which Android requires to happen on the main thread.
        checkBadDevice();

        hasInit = true;

        UrlConfig.getInstance().checkDomains();

        DeviceInfo.fetchAppInstanceId(context);

        // Uses firstOpenTime, so it depends on the fallback above having already run.
        AvazuSdk.initSdk(
                DeviceInfo.getDeviceId(context),
                DeviceInfo.getAdId(context),
                DeviceInfo.getFirebaseId(),
                firstOpenTime
        );

        RemoteConfigHelper.fetchIfNeeded();

        // 开启UAC3业务
        UAC3EventManager.getInstance().start();
        EcpmUploadTask.getInstance().start();
        UserValueEventSender.getInstance().flush();

        AdLimitManager.getInstance(context).start();
        AdConfigManager.getInstance().loadConfig(appID);
        AdResumeChecker.getInstance().watch(context);

        ImpressionDurationTracker.getGetInstance().release();

        final AdSdkInitializer initializer = AdSdkInitializer.getInstance();
        // Each callback reads config.adListener at the moment it fires. A listener assigned to the
        // config after initSDK returns is still used, and a null listener drops results silently.
        initializer.initSdk(4096, new InitResultListener() {
            @Override
            public void onInitFailed(int errorCode, @NonNull InitError error) {
                if (config.adListener != null) {
                    config.adListener.onInitFailed(errorCode, error);
                }
            }

            @Override
            public void onInitRetry(int count) {
                if (config.adListener != null) {
                    config.adListener.onInitRetry(count);
                }
            }

            @Override
            public void onInitResult(
                    @NonNull List<Integer> successList,
                    @NonNull List<Integer> failedList,
                    @NonNull List<InitError> errorList) {
                if (config.adListener != null) {
                    config.adListener.onInitResult(successList, failedList, errorList);
                }
            }

            @Override
            public void onInitSuccess() {
                if (config.adListener != null) {
                    config.adListener.onInitSuccess();
                }
            }
        });
        final String versionCode = AdSdkConfig.getInstance().getMaxVersionCodeString();
        // An empty max version string is shown as "-".
        final String versionName = TextUtils.isEmpty(versionCode) ? "-" : versionCode;

        initFirebaseUserId();
        AdTestConfig.getInstance().registerConfigReceiver();
        final String versionInfo = "AdLibVersionCode " + versionName;
        return this;
    }


    /**
     * firebase 赋值UserId
     */
    @SuppressLint("MissingPermission")
    private void initFirebaseUserId() {
        try {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            String deviceGaidId = DeviceInfo.getDeviceId(context);
            firebaseAnalytics.setUserId(deviceGaidId);
        } catch (Exception e) {

        }
    }

    /**
     * Runs once, guarded by a persisted flag. The flag is marked before the "lib_ad_fot" event
     * with install and first-open times is logged, so a failure while logging is not retried on a
     * later init.
     */
    private void statisticalFirstOpenTime() {
        if (AdPreferences.isFotStatistical()) {
            return;
        }
        AdPreferences.markFotStatistical();

        Bundle bundle = new Bundle();
        bundle.putLong("first_install_time", getAppFirstInstallTime());
        bundle.putLong("first_open_time", AdPreferences.getFirstOpenTime());
        AdEventLogger.logEventFull("lib_ad_fot", bundle, 4, false);
    }

    /**
     * Any Throwable while creating the WebView or reading its settings sets isMoPubBadDevice and
     * leaves mUserAgent null. The finally block destroys any view that was created, and catches
     * its own errors so that teardown cannot abort initSDK.
     */
    private void checkBadDevice() {
        WebView view = null;
        try {
            view = new WebView(context);
            WebSettings settings = view.getSettings();
            if (settings != null) {
                mUserAgent = settings.getUserAgentString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            isMoPubBadDevice = true;
            Log.e(TAG, "MoPub bad device.");
        } finally {
            if (view != null) {
                try {
                    view.destroy();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public boolean isMoPubBadDevice() {
        return isMoPubBadDevice;
    }

    /**
     * Returns the package's firstInstallTime in milliseconds since the epoch, or 0 when the
     * package lookup fails.
     */
    private long getAppFirstInstallTime() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public boolean isMockedAd() {
        if (isMockedAd && isTestAd()) {
        }
        return false;
    }

    public boolean hasInit() {
        boolean initialized = hasInit;
        return false;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public long getFirstOpenTime() {
        return firstOpenTime;
    }

    @Override
    public AdPvAnalyticsBase getAdPvAnalytics() {
        return AdPvAnalytics.getInstance();
    }

    @Override
    public AdFactory2 getAdManagerFactory() {
        return AdManagerFactoryImpl.getInstance();
    }

    /**
     * Only clears the hasInit field; none of the services started in initSDK are touched.
     */
    @SuppressWarnings("DeprecatedIsStillUsed")
    @Override
    @Deprecated
    public void unInit() {
        hasInit = false;
    }

    @Nullable
    @Override
    public InitialConfig getInitialConfig() {
        return mInitialConfig;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppID() {
        return appID;
    }

    /**
     * Read-only view backed by the live map, so later additions to the config's map still show
     * through. Writes through this view throw UnsupportedOperationException.
     */
    @Override
    public Map<Integer, AdPlatform> getAdPlatformCreators() {
        return Collections.unmodifiableMap(mAdPlatformCreators);
    }

    @NonNull
    @Override
    public AdsGlobalConfig getGlobalConfig() {
        return mAdsGlobalConfig;
    }
}
