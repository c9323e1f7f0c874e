package ads.common2;

import androidx.annotation.RestrictTo;

/**
 * Visible to this library only; lint flags uses from other modules.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdSdkConstants {
    // sdk default empty
    public static final String DEFAULT_EMPTY = "";
    // sdk config file name
    public static final String CONFIG_FILE_NAME = "amber_ad_sdk.json";
    // sdk url scheme
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";
    /**
     * Scheme names are bare, without the trailing colon or slashes.
     */
    public static final String SCHEME_MARKET = "market";
    // flow data
    public static final String FLOW_DATA_KEY = "key_flow_data";
    public static final String FLOW_BROADCAST_ID_KEY = "flow_broadcast_identifier";
    // language code
    public static final String LANGUAGE_EN = "en";
    // sdk test ad
    public static final String TEST_AD_APP_ID = "amber_avazu_api_test";
    // timeout
    public static final long TIMEOUT_MILLIS = 15000L;
    public static final String ERROR_TIMEOUT = "error_timeout";
    public static final String ALL_FAILURES = "All_Failures";
    public static final int MAX_RETRY_COUNT = 50;
    // status ok
    public static final String STATUS_OK = "OK";
    // flag true
    public static final String FLAG_TRUE = "1";
    // value zero
    public static final Long ZERO_LONG = 0L;
}
