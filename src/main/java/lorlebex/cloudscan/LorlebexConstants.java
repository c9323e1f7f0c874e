/*
 * Compile-time constants for the cloud scan SDK: preference and message keys, action strings, a
 * shared preferences file name, a web filtering URL, status codes and a time interval. There is no
 * behavior here.
 */
package lorlebex.cloudscan;

public class LorlebexConstants {
    /**
     * Holds the same string as safeWifiAppIdKey, so both names refer to one key value.
     */
    public static final String appIdKey = "AppId";
    public static final String apiVersionKey = "sdk_info_api_version";
    public static final String clientRegionKey = "client_region";
    public static final String clientTokenKey = "client_token";
    public static final String connectionTimeoutKey = "client_connection_timeout";
    public static final String deviceIdKey = "client_device_id";
    public static final String extraInfoFieldKey = "extra_info_field";
    public static final String extraInfoSentKey = "extra_info_sent";
    public static final String hostUrlKey = "host_url";
    public static final String interestListKey = "interest_list";
    public static final String messageKey = "message";
    /**
     * Each message key is "msg_" followed by the code in its field name.
     */
    public static final String msg200 = "msg_200";
    public static final String msg201 = "msg_201";
    public static final String msg202 = "msg_202";
    public static final String msg401 = "msg_401";
    public static final String msg402 = "msg_402";
    public static final String msg403 = "msg_403";
    public static final String msg404 = "msg_404";
    public static final String msg412 = "msg_412";
    public static final String msg801x = "msg_801x";
    public static final String msg8010 = "msg_8010";
    public static final String msgIdKey = "msgid";
    public static final String realTimeScanAction = "com.lorlebex.cloudscan.REAL_TIME_SCAN";
    public static final String realTimeScanEnabledKey = "client_real_time_scan_enabled";
    public static final String realTimeScanResultKey = "RealScanResult";
    public static final String resultsKey = "results";
    public static final String safeWifiAction = "com.lorlebex.cloudscan.SAFE_WIFI";
    public static final String safeWifiAppIdKey = "AppId";
    public static final String safeWifiResultKey = "SafeWifiResult";
    public static final String sdkInfoExpireKey = "sdk_info_expire";
    public static final String socketTimeoutKey = "client_socket_timeout";
    public static final String successKey = "success";
    /**
     * Short prefix string kept apart from the key constants.
     */
    public static final String tagPrefix = "TL";
    public static final String urlMaxKey = "url_max";
    public static final String encodedValue = "z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*";
    public static final String sharedPrefName = "lorlebex_cloudscan_sdk_shared_pref";
    public static final String webFilterUrl = "http://sla-intl.lorlebex.com/v2/webfiltering";
    /**
     * Three status codes: 0 for ok, 1, and -1 for error.
     */
    public static final int statusOk = 0;
    public static final int statusOne = 1;
    public static final int statusError = -1;
    /**
     * 15 * 60000 ms is 900000 ms, that is 15 minutes.
     */
    public static final int intervalMillis = 15 * 60000;
}
