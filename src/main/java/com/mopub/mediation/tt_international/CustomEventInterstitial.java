/*
 * Loads and shows a full-screen video ad as a mediated interstitial. load checks the extras and
 * that the context is an Activity, initialises the platform adapter if needed, then requests an ad
 * whose slot is sized to the screen; the SDK answers through onFullScreenVideoAdLoad or onError on
 * this object. The loaded ad gets this object as its interaction listener, so shown, close and
 * bar-click events reach the mediation interaction listener. show needs both the ad and the
 * Activity saved by load, and onInvalidate detaches the listener and drops the ad.
 */
package com.mopub.mediation.tt_international;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.tools.AppUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.mopub.common.LifecycleListener;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.lanbelor.ads.AmberAdSdk;

import ad.tt.international.TtInternationalAdapter;

import java.util.Map;

@Keep
public class CustomEventInterstitial extends BaseAd
        implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * Server extras keys, with the same strings that UtilsKt uses.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_PLACEMENT_ID = "placement_id";

    public CustomEventInterstitial() {
        // Shown, clicked and dismissed events are forwarded by hand from the SDK interaction
        // callbacks below.
        setAutomaticImpressionAndClickTracking(false);
    }

    public TTAdNative mTTAdNative;
    public TTFullScreenVideoAd mInterstitialAd;
    public String mAdUnitId;
    /**
     * Activity saved by load so that show can present the ad later.
     */
    public Activity mActivity;

    /**
     * Returns null when the key is absent, whereas the UtilsKt version returns an empty string.
     */
    public static String getAppId(@NonNull AdData adData) {
        return adData.getExtras().get(KEY_APP_ID);
    }

    public static String getPlacementId(@NonNull AdData adData) {
        return adData.getExtras().get(KEY_PLACEMENT_ID);
    }

    /**
     * Both ids must be present and non-empty; an empty string counts as missing.
     */
    public static boolean isExtrasValid(@NonNull AdData adData) {
        Map<String, String> extras = adData.getExtras();
        return !TextUtils.isEmpty(extras.get(KEY_APP_ID))
                && !TextUtils.isEmpty(extras.get(KEY_PLACEMENT_ID));
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        return false;
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns an empty string until load sets the placement id, so the result is never null.
        return mAdUnitId == null ? "" : mAdUnitId;
    }

    @Override
    public void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        if (!isExtrasValid(adData)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        // A non-Activity context fails the load, because show needs an Activity to present the ad.
        if (!(context instanceof Activity)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        final Context appContext = context.getApplicationContext();
        TtInternationalAdapter adapter = (TtInternationalAdapter) AmberAdSdk.getInstance().getAdPlatformCreators().get(50021);
        // The adapter is initialised with the application context only once; later loads reuse it.
        if (!adapter.isInitialized()) {
            adapter.init(appContext, getAppId(adData), null);
        }

        mActivity = (Activity) context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(appContext);
        mAdUnitId = getPlacementId(adData);

        // The accepted image size is the screen width and height that AppUtil reports for the
        // application context.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AppUtil.getScreenWidth(appContext), AppUtil.getScreenHeight(appContext))
                .setOrientation(1)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void show() {
        // Without a loaded ad or a saved Activity, the host still gets a shown event and a
        // dismissed event, so its show flow ends.
        if (mInterstitialAd != null && mActivity != null) {
            mInterstitialAd.showFullScreenVideoAd(mActivity);
        } else {
            if (mInteractionListener != null) {
                mInteractionListener.onAdShown();
                mInteractionListener.onAdDismissed();
            }
        }
    }

    @Override
    public void onInvalidate() {
        if (mInterstitialAd != null) {
            // Detaching the listener keeps late SDK events from reaching this object after
            // invalidation.
            mInterstitialAd.setFullScreenVideoAdInteractionListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    public void onError(int code, String message) {
        // Every SDK load error is reported as INTERNAL_ERROR; the code and message are not passed
        // on.
        mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The listener is attached before the load is reported, so it is in place whenever show is
        // called.
        ad.setFullScreenVideoAdInteractionListener(this);
        mInterstitialAd = ad;
        mLoadListener.onAdLoaded();
    }

    /**
     * The load is not held back until caching finishes, because onFullScreenVideoAdLoad has
     * already reported it.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onAdShow() {
        mInteractionListener.onAdShown();
    }

    @Override
    public void onAdVideoBarClick() {
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onAdClose() {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
