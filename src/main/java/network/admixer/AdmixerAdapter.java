/*
 * Registers the network with the ad platform: it reports its name, id and version, runs one-time
 * SDK setup on init, and builds AdmixerAd controllers. In test mode createAd swaps the ad unit for
 * banner and splash configs before construction, and unsupported configs yield null instead of an
 * exception.
 */
package network.admixer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.api.AdSdk;
import com.sdk.api.Const;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.SplashAdConfig;
import ads.controller.AdController;
import app.ads.exception.AdException;
import app.init.InitListener;
import ad.common.AdUtils2;
import ads.privacy.PrivacyConsent;
import ad.device.AdPrefs;

public class AdmixerAdapter extends AdPlatform {

    @Override
    public String getName() {
        return AdmixerInfo.NETWORK_NAME;
    }

    @Override
    public int getPlatformId() {
        return AdmixerInfo.AD_TYPE_ID;
    }

    @Override
    public int getVersionCode() {
        // Version is read from app metadata under the key in AdmixerInfo.
        return AdUtils2.getMetaDataInt(AdmixerInfo.VERSION_CODE_KEY);
    }

    @Override
    public void init(Context context, String appKey, @Nullable InitListener listener) {
        if (listener != null) {
            listener.onInitSuccess();
        }

        // The initialized flag makes SDK setup run once, while the listener calls around it happen
        // on every call.
        if (!initialized) {
            initialized = true;

            final boolean isDebug = AmberAdSdk.getInstance().isTestAd();
            // Test mode turns on SDK logging and test data before the SDK is initialized.
            if (isDebug) {
                AdSdk.enableLog();
                AdSdk.setTestDataEnable(true);
            }

            // Point the SDK at its ad server.
            final String oaidHost = "adx.adsgaga.com";
            final String imeiHost = oaidHost;
            final String AD_SERVER = "https://" + oaidHost;
            final String OAID_PATH = "/sdk.aspx";
            AdPrefs.oaidCache = OAID_PATH;
            AdPrefs.imeiCache = imeiHost;
            Const.BASE_URL = AD_SERVER;

            // Consent flags are read from the context at setup time and passed to the SDK, so this
            // method does not apply later consent changes.
            AdSdk.init(context, "YOUR_APP_ID", PrivacyConsent.isEeaUser(context),
                    AdSdk.isPersonalizationEnabled(context, PrivacyConsent.isDataCollectionAllowed(context)));
        }

        if (listener != null) {
            listener.onInitRetry(getPlatformId());
        }
    }

    @Override
    @Nullable
    public AdController createAd(@NonNull final Context context, @NonNull AdConfig config) {
        if (AmberAdSdk.getInstance().isTestAd()) {
            // Test ads use the fixed test ad unit.
            switch (config.adType) {
                case 2:
                    config = BannerAdConfig.toBuilder(config).setAdUnitId("4008").build();
                    break;
                case 3:
                    config = SplashAdConfig.toBuilder(config).setAdUnitId("4008").build();
                    break;
            }
        }
        try {
            // For example, adType 5 throws AdException inside AdmixerAd, which is caught here so
            // the method returns null.
            return new AdmixerAd(context, config);
        } catch (AdException e) {
            // Unsupported ad type.
        }
        return null;
    }
}
