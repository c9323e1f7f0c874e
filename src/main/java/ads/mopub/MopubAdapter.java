/*
 * Registers MoPub as an ad platform. It reports the platform's name, id and metadata version code,
 * hands initialisation to the shared MopubSdkInitializer, and builds MopubAd controllers. In
 * test-ad mode, createAd first swaps the config's unit id, set through setDescription, for a fixed
 * test id chosen by ad type.
 */
package ads.mopub;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.DrawAdConfig;
import ad.config.RewardAdConfig;
import ad.config.SplashAdConfig;
import ads.controller.AdController;
import ad.common.AdUtils2;
import app.ads.exception.AdException;
import app.init.InitListener;

public class MopubAdapter extends AdPlatform {
    @Override
    public String getName() {
        return MopubConstants.PLATFORM_NAME;
    }

    @Override
    public int getPlatformId() {
        return MopubConstants.PLATFORM_ID;
    }

    @Override
    public void init(Context context, String appId, @Nullable InitListener listener) {
        MopubSdkInitializer.getSharedInstance().initializeSdkWithCallback(context, appId, listener);
    }

    @Override
    public AdController createAd(@NonNull Context context, @NonNull AdConfig adConfig) {
        // Starts as the caller's config, so outside test mode, and for any ad type other than 1 to
        // 4, the config passes through untouched.
        AdConfig tmpAdConfig = adConfig;
        if (AmberAdSdk.getInstance().isTestAd()) {
            // replace the ad unit id with a test unit for the ad type
            switch (adConfig.adType) {
                case 2: {
                    String id = "252412d5e9364a05ab77d9396346d73d";
                    // Banner size 1003 keeps the first test id; every other banner size gets the
                    // second.
                    if (((BannerAdConfig) adConfig).adSize != 1003) {
                        id = "b195f8dd8ded45fe847ad89ed1d016da";
                    }
                    tmpAdConfig = BannerAdConfig.toBuilder(adConfig)
                            .setDescription(id)
                            .build();
                    break;
                }
                case 1: {
                    String id = "11a17b188668469fb0412708c3d16813";
                    tmpAdConfig = RewardAdConfig.toBuilder(adConfig)
                            .setDescription(id)
                            .build();
                    break;
                }
                case 3: {
                    String id = "24534e1901884e398f1253216226017e";
                    tmpAdConfig = SplashAdConfig.toBuilder(adConfig)
                            .setDescription(id)
                            .build();
                    break;
                }

                case 4: {
                    String id = "920b6145fb1546cf8b5cf2ac34638bb7";
                    tmpAdConfig = DrawAdConfig.toBuilder(adConfig)
                            .setDescription(id)
                            .build();
                    break;
                }
            }
        }
        // A failed controller construction yields null instead of propagating the AdException, so
        // callers must handle a null controller.
        try {
            return new MopubAd(context, tmpAdConfig);
        } catch (AdException e) {
            return null;
        }
    }

    @Override
    public int getVersionCode() {
        // Read from manifest metadata under the platform's own key; AdSdkConfig compares this
        // value with the codes of the other platforms to find the maximum.
        return AdUtils2.getMetaDataInt(MopubConstants.VERSION_CODE_KEY);
    }
}
