/*
 * Adapts a mediated banner request to the express-ad SDK. load checks the server extras and the
 * requested size, initialises the platform adapter, builds an AdSlot and asks a TTAdNative to
 * load, and the SDK then calls back into this object. onNativeExpressAdLoad takes the first
 * non-null ad, attaches an interaction listener and renders it. A load is reported only after a
 * successful render, which also stores the view, so getAdView returns null until then. Load and
 * render errors pass through UtilsKt.mapErrorCode before reaching the load listener, and
 * onInvalidate destroys the last ad that was handed to render.
 */
package com.mopub.mediation.tt_international;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.lanbelor.ads.AmberAdSdk;

import ads.AdPlatform;
import ad.common.DeviceInfo;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class CustomEventBanner extends BaseAd implements TTAdNative.NativeExpressAdListener {
    public String mAppId;
    public String mPlacementId;
    public View mBannerView;
    public TTNativeExpressAd mTTNativeExpressAd;

    public CustomEventBanner() {
        // Clicks are forwarded by hand from the express-ad interaction listener instead of being
        // tracked by the base class.
        setAutomaticImpressionAndClickTracking(false);
    }

    @Override
    public boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
        // Returns false and sets nothing up here, because SDK initialisation happens inside load.
        return false;
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdNetworkId() {
        // Joins the app id and placement id with a space; before load assigns them, string
        // concatenation gives "null null".
        return mAppId + " " + mPlacementId;
    }

    @Override
    public void load(Context context, AdData adData) {
        // A missing or empty app_id or placement_id fails the load at once with a configuration
        // error, before any SDK call.
        if (!UtilsKt.isExtrasValid(adData.getExtras())) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        // A 320x50 request, for example, fails the size check below with a configuration error.
        int width = adData.getAdWidth();
        int height = adData.getAdHeight();
        // Only the 300x250 express banner size is supported
        if (width != 300 || height != 250) {
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
            return;
        }

        mAppId = UtilsKt.getAppId(adData.getExtras());
        mPlacementId = UtilsKt.getPlacementId(adData.getExtras());

        // Looks up the adapter registered under 50021 and initialises it with the app id on every
        // load; if nothing is registered, this step is skipped and loading continues.
        AdPlatform adPlatformCreator = (AdPlatform) AmberAdSdk.getInstance().getAdPlatformCreators().get(50021);
        if (adPlatformCreator != null) {
            adPlatformCreator.init(context, mAppId, null);
        }

        // The slot asks for one express ad at the checked 300x250 size, tagged with the device id
        // and the bid payload from the adm extra, which is null when that key is absent.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(mPlacementId)
                .setExpressViewAcceptedSize(width, height)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setUserID(DeviceInfo.getDeviceId(context.getApplicationContext()))
                .withBid(adData.getExtras().get("adm"))
                .build();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(context);
        // The result arrives later through onError or onNativeExpressAdLoad on this object.
        ttAdNative.loadNativeExpressAd(adSlot, this);
    }

    @Override
    public View getAdView() {
        return mBannerView;
    }

    @Override
    public void onInvalidate() {
        if (mTTNativeExpressAd != null) {
            mTTNativeExpressAd.destroy();
        }
    }

    @Override
    public void onError(int i, String s) {
        if (mLoadListener != null) {
            // SDK codes are translated, so 20001, for example, is reported as NETWORK_NO_FILL.
            mLoadListener.onAdLoadFailed(UtilsKt.mapErrorCode(i));
        }
    }

    @Override
    public void onNativeExpressAdLoad(
            List<TTNativeExpressAd> list) {
        List<TTNativeExpressAd> ads;
        if (null != list) {
            // Null entries are dropped, so an empty list or one holding only nulls takes the no-ad
            // branch.
            ads = CollectionsKt.filterNotNull(list);
        } else {
            ads = null;
        }
        if (null != ads && !ads.isEmpty()) {
            // Only the first ad is used, even when the SDK returns more.
            TTNativeExpressAd ad = ads.get(0);
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int i) {
                    if (mInteractionListener != null) {
                        mInteractionListener.onAdClicked();
                    }
                }

                @Override
                public void onAdShow(View view, int i) {
                }

                @Override
                public void onRenderFail(View view, String s, int i) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadFailed(UtilsKt.mapErrorCode(i));
                    }
                }

                @Override
                public void onRenderSuccess(View view, float v, float v1) {
                    // The view is stored before onAdLoaded, so getAdView already returns it when
                    // the host asks for it in response to the load.
                    mBannerView = view;
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded();
                    }
                }
            });
            // Rendering reports back through onRenderSuccess or onRenderFail; the ad is kept so
            // that onInvalidate can destroy it.
            ad.render();
            mTTNativeExpressAd = ad;
        } else {
            if (mLoadListener != null) {
                // -1 matches no mapped code, so this reports UNSPECIFIED.
                mLoadListener.onAdLoadFailed(UtilsKt.mapErrorCode(-1));
            }
        }
    }
}
