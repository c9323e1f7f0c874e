/*
 * Holds the values of one ad configured by an AdConfig, copied once in the constructor, and
 * exposes them through the Ad getters. The getters choose test or live ids by the SDK's test flag
 * and compute eCPM from a base value times a multiplier. Several getter names differ from the
 * fields they return, so check the field rather than the name when changing them.
 */
package app.ads.base2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanbelor.ads.AmberAdSdk;

import ads.core.constants.AdPlatformNames;
import ads.core.constants.AdTypeNames;
import ad.cache.Ad;
import ad.config.AdConfig;

public abstract class BaseAdItem implements Ad {

    /**
     * Scales ecpm in getAdjustedEcpm; 1.0 leaves the price unchanged.
     */
    public double priceMultiplier = 1.0;
    @NonNull
    public final AdConfig adConfig;
    public final int adStep;
    public final int adTypeId;
    public final int platformId;
    public final int loadMethod;
    @NonNull
    public final String amberAppId;
    @NonNull
    public final String amberPlacementId;
    @NonNull
    public final String sdkAppId;
    @NonNull
    public final String sdkPlacementId;
    @NonNull
    public final String sdkTestAppId;
    @NonNull
    public final String sdkTestPlacementId;
    @NonNull
    public double ecpm;

    /**
     * Each field is copied from a differently named AdConfig field: for example, adStep from
     * loadCount, platformId from layout, loadMethod from width and ecpm from ratio.
     */
    public BaseAdItem(@NonNull AdConfig config) {
        adConfig = config;
        adStep = config.loadCount;
        adTypeId = config.adType;
        platformId = config.layout;
        loadMethod = config.width;
        amberAppId = config.channel;
        amberPlacementId = config.key;
        sdkAppId = config.title;
        sdkPlacementId = config.description;
        sdkTestAppId = config.backupId;
        sdkTestPlacementId = config.tag;
        ecpm = config.ratio;
    }

    @Override
    public String getAdUnitId() {
        String id = null;
        if (AmberAdSdk.getInstance().isTestAd()) {
            id = sdkTestAppId;
        }
        if (TextUtils.isEmpty(id)) {
            id = sdkAppId;
        }
        return id;
    }

    @Override
    public final String getAdVersion() {
        String id = null;
        if (AmberAdSdk.getInstance().isTestAd()) {
            id = sdkTestPlacementId;
        }
        if (TextUtils.isEmpty(id)) {
            id = sdkPlacementId;
        }
        return id;
    }

    @Override
    public int getAdStep() {
        return adStep;
    }

    @Override
    public @NonNull String getAdLabel() {
        return sdkAppId;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Platform 50002 gets 1.5 times the adjusted price. Example: ecpm 2.0 and multiplier 0.8 give
     * 1.6 adjusted, and 2.4 boosted on platform 50002.
     */
    public double getBoostedEcpm() {
        if (platformId == 50002) {
            return 1.5 * getAdjustedEcpm();
        }
        return getAdjustedEcpm();
    }

    public double getAdjustedEcpm() {
        return ecpm * priceMultiplier;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setPriceMultiplier(double multiplier) {
        priceMultiplier = multiplier;
    }

    @Override
    public @NonNull String getAdTypeName() {
        return sdkPlacementId;
    }

    @Override
    public String getAdSlotId() {
        return AdPlatformNames.getPlatformName(getAdPlatformId()) + "_" + AdTypeNames.getTypeName(getAdTypeId());
    }

    @Override
    public final @NonNull AdConfig getAdSpec() {
        return adConfig;
    }

    @Override
    public final int getAdTypeId() {
        return adTypeId;
    }

    @Override
    public int getAdPlatformId() {
        return platformId;
    }

    @Override
    public final @NonNull String getAdPlatformName() {
        return amberAppId;
    }

    @Override
    public final @NonNull String getAdPlatformKey() {
        return amberPlacementId;
    }

    @Override
    public final int getAdPriority() {
        return loadMethod;
    }

    @Override
    public final String getAdSourceId() {
        return AdTypeNames.getTypeName(getAdTypeId());
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() +
                "{mUniqueId='" +
                getPlacementId() +
                "', mAdStep=" +
                getAdStep() +
                ", mAdOriginLoadMethod=" +
                getAdSpec().scene +
                ", mTransformedAdLoadMethod=" +
                getAdPriority() +
                ", mAdTypeId=" +
                getAdTypeId() +
                ", mAdTypeName='" +
                getAdSourceId() +
                "', mAdPlatformId=" +
                getAdPlatformId() +
                ", mAdPlatformName='" +
                getAdSlotId() +
                "', mAmberAppId='" +
                getAdPlatformName() +
                "', mAmberPlacementId='" +
                getAdPlatformKey() +
                "', mSdkAppId='" +
                getAdLabel() +
                "', mSdkPlacementId='" +
                getAdTypeName() +
                "', mSdkTestAppId='" +
                sdkTestAppId +
                "', mSdkTestPlacementId='" +
                sdkTestPlacementId +
                "', mEcpm='" +
                getAdjustedEcpm() +
                "'}";
    }
}
