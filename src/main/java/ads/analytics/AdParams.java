/*
 * Builds the string parameter maps attached to ad analytics events. getCommonParams gathers app,
 * device, locale, network and SDK fields once, caches them in a static map, and gives each caller
 * its own copy, so callers can add event-specific keys without changing the cache. getBasicParams
 * builds a smaller set from scratch on each call, using the global context. The KEY_ constants
 * name the fields that AdEventTracker and the page-view tracker add on top.
 */
package ads.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

import ad.common.DeviceInfo;
import ad.common.NetworkUtils;

import ads.config.AdSdkConfig;

import java.util.HashMap;
import java.util.Locale;

public class AdParams {

    // 埋点通用字段
    public static final String KEY_APP_ID = "ad_amber_app_id";
    public static final String KEY_PLATFORM = "ad_platform";
    public static final String KEY_UNIT_ID = "ad_unit_id";
    public static final String KEY_SDK_APP_ID = "ad_sdk_app_id";
    public static final String KEY_PLACEMENT_ID = "ad_placement_id";

    public static final String KEY_EVENT_TIME = "ad_event_time";

    public static final String KEY_STEP = "ad_step";
    public static final String KEY_LOAD_METHOD = "ad_load_method";

    // 部分事件字段
    public static final String KEY_RE_TIME = "ad_re_time";
    public static final String KEY_TO_FILLED_TIME = "ad_to_filled_time";
    public static final String KEY_CLICK_FOR_IMP_TIME = "click_for_imp_time";
    public static final String KEY_RETURN_FOR_CLICK_TIME = "return_for_click_time";
    public static final String KEY_PAGE_ALIVE = "ad_page_alive";


    // 错误相关字段
    public static final String KEY_ERR_MSG = "ad_err_msg";

    public static final String KEY_FIREBASE_DEVICE_ID = "ad_app_firebase_device_id";
    public static final String KEY_NEW_UID = "ad_app_new_uid";
    public static final String KEY_OS_SDK_INT = "ad_app_os_i";
    public static final String KEY_OS = "ad_app_os";
    public static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    public static final String KEY_MODEL = "ad_app_model";
    public static final String KEY_NET_STATUS = "ad_app_net_status";
    public static final String KEY_BRAND = "ad_app_brand";
    public static final String KEY_LANGUAGE = "ad_app_lang";
    public static final String KEY_COUNTRY = "ad_app_cc";
    public static final String KEY_APP_PACKAGE = "ad_app_pkg";
    public static final String KEY_APP_CODE = "ad_app_code";
    public static final String KEY_APP_VERSION = "ad_app_ver";
    public static final String KEY_UNIQUE_ID = "ad_unique_id";

    // 部分事件字段
    public static final String KEY_CONFIG = "ad_config";
    public static final String KEY_NATIVE_USING_CACHE = "n_using_cache";
    public static final String KEY_INTERSTITIAL_USING_CACHE = "i_using_cache";

    /**
     * Reads the package's versionCode through PackageManager with flags 0 and returns it as a
     * decimal string.
     */
    public static String getAppCode(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return String.valueOf(info.versionCode);
    }

    public static String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();

        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // versionName goes through String.valueOf, so a null name becomes the text "null".
        return String.valueOf(info.versionName);
    }

    /**
     * Filled on the first call to getCommonParams and never rebuilt, so network type, locale and
     * first-open time stay as they were then for the rest of the process.
     */
    public static HashMap<String, String> commonParamsCache;

    /**
     * 获取埋点的共同字段
     */
    public static synchronized HashMap<String, String> getCommonParams(Context context) {
        if (null == commonParamsCache) {
            commonParamsCache = new HashMap<>();
            commonParamsCache.put(KEY_APP_PACKAGE, context.getPackageName());
            commonParamsCache.put(KEY_APP_CODE, getAppCode(context));
            commonParamsCache.put(KEY_APP_VERSION, getAppVersion(context));
            commonParamsCache.put(KEY_COUNTRY, Locale.getDefault().getCountry());
            commonParamsCache.put(KEY_FIRST_OPEN_TIME, String.valueOf(AmberAdSdk.getInstance().getFirstOpenTime()));
            commonParamsCache.put(KEY_NEW_UID, DeviceInfo.getDeviceId(context));
            // Example: a default locale of English in the United States gives "en_US", while
            // ad_app_cc holds only "US".
            commonParamsCache.put(KEY_LANGUAGE, Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            commonParamsCache.put(KEY_BRAND, Build.BRAND);
            commonParamsCache.put(KEY_NET_STATUS, NetworkUtils.getNetworkTypeName(context));
            commonParamsCache.put(KEY_MODEL, Build.MODEL);
            commonParamsCache.put(KEY_OS, Build.VERSION.RELEASE);
            commonParamsCache.put(KEY_OS_SDK_INT, String.valueOf(Build.VERSION.SDK_INT));
            commonParamsCache.put(KEY_FIREBASE_DEVICE_ID, DeviceInfo.getFirebaseId());

            commonParamsCache.put("lib_firebase_id", DeviceInfo.getAppInstanceIdSafe());
            commonParamsCache.put("lib_ad_id", DeviceInfo.getAdId(context));

            String sdkVersionName = "";
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                // Reads the AD_SDK_VERSION_NAME manifest meta-data entry; the empty string set
                // above remains only when the package lookup throws.
                sdkVersionName = info.metaData.getString("AD_SDK_VERSION_NAME");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            commonParamsCache.put("sdk_version_name", sdkVersionName);
            commonParamsCache.put("sdk_version_code", AdSdkConfig.getInstance().getMaxVersionCodeString());
        }

        // A new map on each call, so changes the caller makes never reach the cache.
        return new HashMap<>(commonParamsCache);
    }

    /**
     * 获取部分基础字段
     */
    public static HashMap<String, String> getBasicParams() {
        // Unlike getCommonParams, this is neither cached nor synchronized, so network status and
        // the other values are read again on every call.
        Context globalContext = GlobalConfig.getInstance().getGlobalContext();
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_APP_CODE, AdParams.getAppCode(globalContext));
        params.put(KEY_APP_VERSION, AdParams.getAppVersion(globalContext));
        params.put(KEY_FIRST_OPEN_TIME, String.valueOf(AmberAdSdk.getInstance().getFirstOpenTime()));
        params.put(KEY_NEW_UID, DeviceInfo.getDeviceId(globalContext));
        params.put(KEY_NET_STATUS, NetworkUtils.getNetworkTypeName(globalContext));
        params.put(KEY_FIREBASE_DEVICE_ID, DeviceInfo.getFirebaseId());
        params.put("lib_ad_id", DeviceInfo.getAdId(globalContext));
        return params;
    }

}
