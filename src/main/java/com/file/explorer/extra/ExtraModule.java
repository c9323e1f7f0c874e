/*
 * Wires the "extra" feature module into the app. When the module framework installs it, it
 * registers the native and interstitial ad services with the default SliceComponent and logs a
 * first-open event once. It then configures and starts the ad SDK with its mediation adapters,
 * starts daily activity reporting and sets up the privacy screen data. All of this happens in
 * onInstall, which stores the application context first so every later step gets a context that is
 * not tied to an activity; onUninstall does nothing.
 */
package com.file.explorer.extra;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.arch.core.annotation.Modular;
import androidx.arch.core.module.Module;
import androidx.arch.core.module.SliceComponent;

import com.amber.lib.appusage.AppUseInfo;
import com.amber.lib.statistical.privacy.PrivacyManager;
import com.file.explorer.extra.ad.AdInterstiServiceImpl;
import com.file.explorer.extra.ad.AdNativeServiceImpl;
import com.lanbelor.ads.AmberAdSdk;

import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.stats.DeviceUtils;
import ads.applovin.ApplovinAdPlatform;
import app.ads.yandex.YandexAdapter;
import ads.admob.AdmobAdapter;
import ads.mopub.MopubAdapter;
import ads.config.AdSdkConfig;
import ads.unity.UnityAdPlatform;
import ad.tt.international.TtInternationalAdapter;
import network.admixer.AdmixerAdapter;
import g.r.a.facebookads.FacebookAdProvider;

import java.util.Locale;

@Modular(flag = 2)
public class ExtraModule extends Module {
    /**
     * Filled in onInstall from the Application; it stays null until the module is installed.
     */
    public Context mApplicationContext;

    @NonNull
    @Override
    public String getModuleId() {
        return "extra";
    }

    @Override
    public void onInstall(@NonNull Application context) {
        SliceComponent inst = SliceComponent.getDefault();
        this.mApplicationContext = context.getApplicationContext();
        // Both ad services go into the shared default component, where code such as
        // canShowInterstitial looks slices up by interface.
        inst.register(new AdNativeServiceImpl());
        inst.register(new AdInterstiServiceImpl());
        // Each helper receives mApplicationContext, assigned just above, rather than the
        // Application argument.
        ExtraModule.this.activeFirstOpen(mApplicationContext);
        ExtraModule.this.initAds(mApplicationContext);
        ExtraModule.this.sendDayActiveReport();
        ExtraModule.this.initPrivacy(mApplicationContext);
    }

    @Override
    public void onUninstall(@NonNull Application context) {

    }

    /**
     * Runs checkWebView first because WebView.setDataDirectorySuffix must be called before any
     * WebView is created in the process. It then builds the SDK config from the ads_appid string
     * resource, adds eight platform adapters, turns on auto load and personalized ads, and
     * initializes the shared AmberAdSdk singleton.
     */
    public void initAds(final Context context) {
        checkWebView(context);
        AmberAdSdk.InitialConfig config = new AmberAdSdk.InitialConfig.Builder(context.getString(R.string.ads_appid), true)
                .addAdPlatformCreator(new AdmobAdapter())
                .addAdPlatformCreator(new FacebookAdProvider())
                .addAdPlatformCreator(new MopubAdapter())
                .addAdPlatformCreator(new AdmixerAdapter())
                .addAdPlatformCreator(new TtInternationalAdapter())
                .addAdPlatformCreator(new ApplovinAdPlatform(true))
                .addAdPlatformCreator(new UnityAdPlatform())
                .addAdPlatformCreator(new YandexAdapter())
                .setAutoLoad(true)
                .setPersonalized(true)
                .build();
        AmberAdSdk.getInstance().initSDK(config);
        AmberAdSdk.getInstance().setBiddingEcpmFactors(new double[]{1, 1, 1});
        String version = String.format(Locale.getDefault(), "MaxVersionCode: %s", AdSdkConfig.getInstance().getMaxVersionCodeString());
    }

    // Secondary processes need their own WebView data directory on Android P and above
    private void checkWebView(Context context) {
        // Application.getProcessName and setDataDirectorySuffix were added in API 28, so older
        // versions return at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = Application.getProcessName();
        String packageName = context.getPackageName();
        // The main process runs under the package name and keeps the default directory. Any other
        // process, for example one named "pkg:remote", gets its own process name as the suffix.
        if (!packageName.equals(processName)) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                // setDataDirectorySuffix throws IllegalStateException if a WebView was already
                // used in this process; the error is printed and startup continues.
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs first_open_time with the install timestamp only while the "app" store's is_active flag
     * is unset. The flag is written before logging, so later launches skip the event as long as
     * the stored flag survives.
     */
    private void activeFirstOpen(Context context) {
        boolean isActive = PrefsProvider.getStore("app").getBoolean("is_active");
        if (!isActive) {
            PrefsProvider.getStore("app").put("is_active", true);
            long installTime = DeviceUtils.getInstallTime(context);
            Analytics.logEvent(context, "first_open_time", "first_install_timestamp", String.valueOf(installTime));
        }
    }

    private void initPrivacy(Context context) {
        // Each setter is chained on the object init returns; the icon, name, privacy URL and terms
        // URL all come from resources.
        PrivacyManager.getInstance().init(context)
                .setIconRes(R.mipmap.ic_launcher_round)
                .setNameRes(R.string.app_name)
                .setPrivacyLevel(context, 2)
                .setPrivacyUrl(context.getString(R.string.privacy_url))
                .setTermsOfUse(context.getString(R.string.terms_url));
    }

    public void sendDayActiveReport() {
        // -7 * 3600 * 1000 evaluates to -25,200,000, minus seven hours in milliseconds, well
        // inside int range. The offset and report controller are set before startWork is called.
        AppUseInfo.getInstance().setDefaultZoneOffset(-7 * 3600 * 1000);
        AppUseInfo.getInstance().setActiveReportController(new int[]{2, 8, 15, 31});
        AppUseInfo.getInstance().startWork(new String[]{"daily_active", "daily_report"});
        AppUseInfo.getInstance().sendReferrer();
    }
}
