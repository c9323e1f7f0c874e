package ad.report;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import ad.device.AdInfo;

/**
 * Result of one house-ad request: the ads received and an error code (0 when the request
 * succeeded).
 */
public class AdResponse {
    /**
     * The server answered but had no ad for the placement.
     */
    public static final int ERROR_NO_FILL = 113;
    /**
     * The request could not be made or its answer could not be read.
     */
    public static final int ERROR_NETWORK = 115;

    @NonNull
    public final List<AdInfo> ads;
    public final int errorCode;

    public AdResponse(@NonNull List<AdInfo> ads, int errorCode) {
        this.ads = ads;
        this.errorCode = errorCode;
    }

    public static AdResponse error(int errorCode) {
        return new AdResponse(new ArrayList<AdInfo>(), errorCode);
    }

    @NonNull
    public List<AdInfo> getAds() {
        return ads;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
