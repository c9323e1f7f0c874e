/*
 * Describes an ad error: the failing ad, if there is one, the step, type id and platform id read
 * from that ad, an error code and a message. The factories differ in what they supply: ofStepError
 * and ofMessage pass no ad, and ofAd and ofMessage use code -1. Without an ad, the step is -1 and
 * both ids are 0. toString adds readable type and platform names looked up from those ids.
 */
package ads.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ads.core.constants.AdPlatformNames;
import ads.core.constants.AdTypeNames;

public class AdError2<T extends Ad> {

    /**
     * Null for errors not tied to one ad; step and ids then take their default values.
     */
    @Nullable
    public final T ad;
    public final int errorCode;
    public final String errorMsg;
    public final int step;
    public final int adTypeId;
    public final int adPlatformId;

    public static final String NO_MATCH_POLICY_MSG = "No Match Privacy Policy";
    public static final String AD_IS_NULL_MSG = "Ad is null";
    public static final String NOT_LOADED_MSG = "not Loaded";

    private int resolveErrorCode(int adTypeId, int adPlatformId, int errorCode) {
        return errorCode;
    }

    private String resolveErrorMsg(int adTypeId, int adPlatformId, String errorMsg) {
        return errorMsg;
    }

    /**
     * Builds an error with no ad, so its step is -1 and both ids are 0.
     */
    @NonNull
    public static AdError2 ofStepError(int errorCode, String errorMsg) {
        return create(null, errorCode, errorMsg);
    }

    @NonNull
    public static <T extends Ad> AdError2 create(@NonNull T ad, int errorCode, String errorMsg) {
        return new AdError2(ad, errorCode, errorMsg);
    }

    /**
     * Uses -1 as the error code.
     */
    @NonNull
    public static <T extends Ad> AdError2 ofAd(@NonNull T ad, String errorMsg) {
        return create(ad, -1, errorMsg);
    }

    /**
     * Passes a null ad through ofAd, giving code -1, step -1 and ids 0.
     */
    @NonNull
    public static AdError2 ofMessage(String errorMsg) {
        return ofAd(null,errorMsg);
    }

    public AdError2(@Nullable T ad, int errorCode, String errorMsg) {
        this.ad = ad;
        // The ids are assigned before the resolve calls below because those calls read them.
        // Example: with no ad the fields become step -1, type 0 and platform 0.
        this.step = ad == null ? -1 : ad.getAdStep();
        this.adTypeId = ad == null ? 0 : ad.getAdTypeId();
        this.adPlatformId = ad == null ? 0 : ad.getAdPlatformId();
        this.errorCode = resolveErrorCode(adTypeId, adPlatformId, errorCode);
        this.errorMsg = resolveErrorMsg(adTypeId, adPlatformId, errorMsg);
    }


    public int getAdPlatformId() {
        return adPlatformId;
    }

    public int getStep() {
        return step;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Nullable
    public T getAd() {
        return ad;
    }

    @Override
    public String toString() {
        // mTarget shows the ad's simple class name, or NULL when there is no ad.
        return "AdError{" +
                "mAdStep=" + step +
                ", mAdTypeId=" + adTypeId +
                ", mAdTypeName='" + AdTypeNames.getTypeName(adTypeId) + '\'' +
                ", mAdPlatformId=" + adPlatformId +
                ", mAdPlatformName='" + AdPlatformNames.getPlatformName(adPlatformId) + '\'' +
                ", mErrorCode=" + errorCode +
                ", mErrorMsg='" + errorMsg + '\'' +
                ", mTarget=" + (ad == null ? "NULL" : ad.getClass().getSimpleName()) +
                '}';
    }

}
