/*
 * Registers this platform with the ad framework. init starts TTAdSdk once with an app id, and
 * createAd builds a TtInternationalAd only after that. In test mode, a fixed app id and fixed
 * banner and splash config values replace the configured ones. The initialized flag ties the two
 * together, so init must run before createAd can return a controller.
 */
package ad.tt.international;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.tools.AppUtil;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ad.common.AdUtils2;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.SplashAdConfig;
import ads.config2.AdConfigManager;
import ads.controller.AdController;
import ads.privacy.PrivacyConsent;
import app.ads.exception.AdException;
import app.init.InitError;
import app.init.InitListener;

public class TtInternationalAdapter extends AdPlatform {

    /**
     * In test mode the argument is ignored and the fixed test id is returned; otherwise the given
     * id passes through unchanged.
     */
    public static String resolveAppId(String appId) {
        if (AmberAdSdk.getInstance().isTestAd()) {
            return "5001121";
        }
        return appId;
    }

    @Override
    public String getName() {
        return TtAdInfo.PLATFORM_NAME;
    }

    @Override
    public int getPlatformId() {
        return TtAdInfo.VERSION_CODE;
    }

    @Override
    public synchronized void init(Context context, String appId, @Nullable InitListener initListener) {
        if (!initialized) {
            // The flag is set before the app id is resolved, so a second call cannot start another
            // setup meanwhile.
            initialized = true;
            if (initListener != null) {
                initListener.onInitSuccess();
            }
            if (TextUtils.isEmpty(appId)) {
                // An empty argument falls back to the app id that AdConfigManager stores for this
                // platform id.
                appId = AdConfigManager.getInstance().getAppIdByPlatform(getPlatformId());
            }

            if (TextUtils.isEmpty(appId)) {
                // The flag is cleared again so that a later init call can retry once an app id
                // exists.
                initialized = false;
                if (initListener != null) {
                    initListener.onInitFailed(getPlatformId(), InitError.NO_APP_KEY);
                }
                return;
            }
            TTAdSdk.init(
                    context,
                    new TTAdConfig
                            .Builder()
                            .appId(resolveAppId(appId))
                            .useTextureView(true)
                            .appName(AppUtil.getAppName(context))
                            .allowShowPageWhenScreenLock(true)
                            .debug(AmberAdSdk.getInstance().isTestAd())
                            .supportMultiProcess(false)
                            .coppa(0)
                            .setGDPR(PrivacyConsent.isDataCollectionAllowed(context) ? 0 : 1)
                            .build()
            );
            if (initListener != null) {
                initListener.onInitRetry(getPlatformId());
            }
        }
    }

    @Override
    public AdController createAd(@NonNull Context context, @NonNull AdConfig adConfig) {
        // Until init has got past the app id check, no controller is built.
        if (!initialized) {
            return null;
        }

        if (AmberAdSdk.getInstance().isTestAd()) {
            // Only ad types 2 and 3 have their config rebuilt with fixed values in title and
            // description; any other type keeps its config.
            switch (adConfig.adType) {
                case 2:
                    adConfig = BannerAdConfig.toBuilder(adConfig).setTitle("5001121").setDescription("945294191").build();
                    break;
                case 3:
                    adConfig = SplashAdConfig.toBuilder(adConfig).setTitle("5001121").setDescription("901121375").build();
                    break;
            }
        }
        try {
            return new TtInternationalAd(context, adConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getVersionCode() {
        // Reported separately from getPlatformId: this reads the integer stored under
        // VERSION_CODE_KEY through AdUtils2.
        return AdUtils2.getMetaDataInt(TtAdInfo.VERSION_CODE_KEY);
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }
}
