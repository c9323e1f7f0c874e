/*
 * Registers this ad network with the SDK: it reports a fixed name and numeric id, starts the
 * Google Mobile Ads SDK at most once, turns ad configs into controllers and supplies a native
 * renderer for mediation. The constructor stores the adaptive banner height in pixels in the
 * platform bundle, so the global context must already be set when the adapter is created. init
 * marks itself done before calling the SDK, so repeated calls do nothing even if the first one
 * threw.
 */
package ads.admob;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.nativeads.GooglePlayServicesAdRendererCompat;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ads.sdk.core.AdNetworkInfo;
import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ad.config.DrawAdConfig;
import ad.config.RewardAdConfig;
import ad.config.SplashAdConfig;
import ads.controller.AdController;
import ad.common.AdUtils2;
import app.ads.exception.AdException;
import app.init.InitError;
import app.init.InitListener;
import g.r.a.nativead.render.NativeAdViewBinder2;

import java.util.Arrays;
import java.util.List;

public class AdmobAdapter extends AdPlatform {

    /**
     * Bundle key under which the constructor stores the adaptive banner height, in pixels, for
     * other code to read.
     */
    public static final String ADAPTIVE_HEIGHT_KEY =
            "key_admob_adaptive_ad_size_height";

    public AdmobAdapter() {
        final Context context = GlobalConfig.getInstance().getGlobalContext();
        // The height is computed once from the screen width at construction, so the stored value
        // does not follow later rotations.
        getBundle().putInt(ADAPTIVE_HEIGHT_KEY, AdmobUtils.getAdaptiveBannerSize(context).getHeightInPixels(context));
    }

    @Override
    public String getName() {
        return AdmobConstants.PLATFORM_NAME;
    }

    @Override
    public int getPlatformId() {
        return AdmobConstants.PLATFORM_ID;
    }

    @Override
    public void init(Context context, String adPlatformAppId, @Nullable final InitListener listener) {
        if (!initialized) {
            // Set before the SDK call, so a second init, even after a failure below, returns
            // without trying again.
            initialized = true;
            if (listener != null) {
                // The listener hears success before the SDK starts; the SDK's completion later
                // arrives as onInitRetry with this platform's id.
                listener.onInitSuccess();
            }
            try {
                MobileAds.initialize(context, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        if (listener != null) {
                            listener.onInitRetry(getPlatformId());
                        }
                    }
                });
            } catch (Exception e) {
                if (listener != null) {
                    // Only an exception thrown synchronously by initialize reaches here, and it is
                    // reported with a fixed message.
                    listener.onInitFailed(getPlatformId(), InitError.fromMessage("Init Exception"));
                }
            }
        }
    }

    @Override
    public AdController createAd(@NonNull Context context, @NonNull AdConfig adConfig) {
        // In test mode each of the four handled ad types, 1 to 4, is rebuilt through its own
        // builder with an empty title and description; any other type passes through unchanged.
        if (AmberAdSdk.getInstance().isTestAd()) {
            // test ads: clear the configured ids
            switch (adConfig.adType) {
                case 1:
                    adConfig = RewardAdConfig.toBuilder(adConfig).setTitle("").setDescription("").build();
                    break;
                case 2:
                    adConfig = BannerAdConfig.toBuilder(adConfig).setTitle("").setDescription("").build();
                    break;
                case 3:
                    adConfig = SplashAdConfig.toBuilder(adConfig).setTitle("").setDescription("").build();
                    break;
                case 4:
                    adConfig = DrawAdConfig.toBuilder(adConfig).setTitle("").setDescription("").build();
                    break;
            }
        }
        try {
            // If the controller constructor throws, the exception is dropped and null is returned,
            // so callers must check the result.
            return new AdmobAdLoader(context, adConfig);
        } catch (AdException e) {
        }
        return null;
    }

    /**
     * Get the current version code for the adapter.
     */
    @Override
    public int getVersionCode() {
        // Read from the app metadata entry named by the version code key.
        return AdUtils2.getMetaDataInt(AdmobConstants.VERSION_CODE_KEY);
    }

    @Override
    @Nullable
    public AdNetworkInfo getNetworkInfo() {
        return new AdNetworkInfo() {
            @Nullable
            @Override
            public List<Object> getRenderers(@NonNull NativeAdViewBinder2 binder2) {
                // One renderer wrapping the given view binder, returned as a plain Object list.
                return Arrays.<Object>asList(new GooglePlayServicesAdRendererCompat(binder2));
            }

            @Nullable
            @Override
            public String getNetworkName() {
                return GooglePlayServicesAdapterConfiguration.class.getName();
            }
        };
    }
}
