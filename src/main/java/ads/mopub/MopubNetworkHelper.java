package ads.mopub;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mopub.common.SdkConfiguration;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.lanbelor.ads.AmberAdSdk;

import ads.sdk.core.AdNetworkInfo;
import ads.AdPlatform;
import ads.privacy.PrivacyConsent;
import g.r.a.nativead.render.NativeAdViewBinder2;

import java.util.HashMap;
import java.util.List;

public class MopubNetworkHelper {

    /**
     * Register all ad renderers including sdk ad platform which supported Mopub.
     *
     * @param moPubNative native loader the renderers are registered on
     * @param viewBinder  binder handed to each platform's renderers
     */
    public static void registerAdRenderers(@NonNull MoPubNative moPubNative, NativeAdViewBinder2 viewBinder) {
        if (null == moPubNative || null == viewBinder) {
            return;
        }
        List<Object> adRenders;
        for (AdPlatform creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            // An exception from one creator is swallowed so the remaining creators still get their
            // renderers registered.
            try {
                AdNetworkInfo networkInfo = creator.getNetworkInfo();
                if (null != networkInfo) {
                    adRenders = networkInfo.getRenderers(viewBinder);
                    if (null != adRenders) {
                        for (Object adRender : adRenders) {
                            if (adRender instanceof MoPubAdRenderer) {
                                moPubNative.registerAdRenderer((MoPubAdRenderer) adRender);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Prepare init network adapter.
     *
     * @param context context used for the consent check
     * @param builder MoPub sdk configuration the networks are added to
     */
    public static void configureNetworks(@NonNull Context context, @NonNull SdkConfiguration.Builder builder) {
        if (null == context || null == builder) {
            return;
        }
        String adapter;
        for (AdPlatform creator : AmberAdSdk.getInstance().getAdPlatformCreators().values()) {
            AdNetworkInfo networkInfo = creator.getNetworkInfo();
            if (null == networkInfo) {
                continue;
            }

            adapter = networkInfo.getNetworkName();
            if (TextUtils.isEmpty(adapter)) {
                continue;
            }

            HashMap<String, String> extras = new HashMap<>();
            // non-personalised ads option for admob (platform id 50002)
            if (50002 == creator.getPlatformId()) {
                if (!PrivacyConsent.isDataCollectionAllowed(context)) {
                    extras.put("npa", "1");
                }
            }

            builder.withAdditionalNetwork(adapter);
            builder.withMediatedNetworkConfiguration(adapter, extras);
        }

    }
}
