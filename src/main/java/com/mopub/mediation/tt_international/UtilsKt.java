/*
 * Shared helpers for the banner adapter that read the app and placement ids from server extras and
 * translate SDK error codes into mediation error codes.
 */
package com.mopub.mediation.tt_international;

import android.text.TextUtils;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public final class UtilsKt {
    public static final String KEY_APP_ID = "app_id";

    public static final String KEY_PLACEMENT_ID = "placement_id";
    public static final int NO_CONNECTION_CODE = 40000;
    public static final int NO_CONNECTION_CODE_ALT = 40001;
    public static final int MISSING_AD_UNIT_ID_CODE = 40004;
    public static final int MISSING_AD_UNIT_ID_CODE_ALT = 40006;
    public static final int NO_FILL_CODE = 20001;

    /**
     * An absent key yields an empty string instead of null, so callers can concatenate or pass on
     * the id without a null check.
     */
    public static String getAppId(Map<String, String> serverExtras) {
        String appId = serverExtras.get(KEY_APP_ID);
        return appId == null ? "" : appId;
    }

    public static String getPlacementId(Map<String, String> serverExtras) {
        String placementId = serverExtras.get(KEY_PLACEMENT_ID);
        return placementId == null ? "" : placementId;
    }

    /**
     * True only when both ids are present and non-empty; an empty string counts as missing.
     */
    public static boolean isExtrasValid(Map<String, String> serverExtras) {
        return !TextUtils.isEmpty(serverExtras.get(KEY_APP_ID))
                && !TextUtils.isEmpty(serverExtras.get(KEY_PLACEMENT_ID));
    }

    /**
     * Two SDK codes each map to NO_CONNECTION and to MISSING_AD_UNIT_ID, and any code not listed
     * here, such as -1, becomes UNSPECIFIED.
     */
    public static MoPubErrorCode mapErrorCode(int error) {
        final MoPubErrorCode code;
        switch (error) {
            case NO_FILL_CODE:
                code = MoPubErrorCode.NETWORK_NO_FILL;
                break;
            case NO_CONNECTION_CODE:
            case NO_CONNECTION_CODE_ALT:
                code = MoPubErrorCode.NO_CONNECTION;
                break;
            case MISSING_AD_UNIT_ID_CODE:
            case MISSING_AD_UNIT_ID_CODE_ALT:
                code = MoPubErrorCode.MISSING_AD_UNIT_ID;
                break;
            default:
                code = MoPubErrorCode.UNSPECIFIED;
                break;
        }
        return code;
    }
}
