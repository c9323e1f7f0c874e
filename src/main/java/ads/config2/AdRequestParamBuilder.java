/*
 * Gathers device and app attributes into the string map sent with ad config and ad-limit requests.
 * The constructor fills values fixed for the process: brand, model, OS level, screen size, app and
 * SDK versions, first open time and SIM details. buildRequestParams then rewrites the locale,
 * network state and the device, Firebase and advertising ids before each request. Every call
 * returns a HashMap copy, so callers can add keys without touching the shared map.
 */
package ads.config2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amber.lib.net.NetUtil;
import com.amber.lib.tools.ToolUtils;
import com.lanbelor.ads.AmberAdSdk;

import ads.analytics.AdParams;
import ad.common.DeviceInfo;
import ads.config.AdSdkConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdRequestParamBuilder {
    public Context context;

    public AdRequestParamBuilder(Context context) {
        this.context = context;
        // Field initializers run before the constructor body, so params already exists here even
        // though it is declared further down.
        initBaseParams();
    }

    private void initBaseParams() {
        params.put("ad_app_brand", Build.BRAND + "");//手机品牌
        params.put("ad_app_model", Build.MODEL + "");//型号
        params.put("ad_app_os", Build.VERSION.RELEASE + "");//ANDROID版本号
        params.put("ad_app_os_i", String.valueOf(Build.VERSION.SDK_INT));
        params.put("phone_width", String.valueOf(ToolUtils.getScreenWidth(context)));//设备宽
        params.put("phone_height", String.valueOf(ToolUtils.getScreenHeight(context)));//设备高
        params.put("ad_app_pkg", context.getPackageName());//包名
        params.put("ad_app_ver", AdParams.getAppVersion(context) + "");//app版本号
        params.put("ad_app_code", AdParams.getAppCode(context) + "");//版本代码

        String sdkVersionName = "";
        String sdkVersionCode = AdSdkConfig.getInstance().getMaxVersionCodeString();

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads AD_SDK_VERSION_NAME from the application's manifest meta-data; when the
            // package lookup fails, the name stays an empty string.
            sdkVersionName = packageInfo.metaData.getString("AD_SDK_VERSION_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // String concatenation turns a null value into the text null rather than dropping the key.
        params.put("sdk_version_name", sdkVersionName + "");
        params.put("sdk_version_code", sdkVersionCode + "");
        params.put("first_open_time", String.valueOf(AmberAdSdk.getInstance().getFirstOpenTime()));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String sim_country_iso = null;
        String sim_operator_name = null;
        // Each TelephonyManager call has its own try, so a failure in one still lets the other be
        // read.
        if (tm != null) {
            try {
                sim_country_iso = tm.getSimCountryIso();
            } catch (Exception ignore) {
            }
            try {
                sim_operator_name = tm.getNetworkOperatorName();
            } catch (Exception ignore) {
            }
        }
        // Null or empty SIM values are sent as a single dash.
        if (TextUtils.isEmpty(sim_country_iso)) {
            sim_country_iso = "-";
        }
        if (TextUtils.isEmpty(sim_operator_name)) {
            sim_operator_name = "-";
        }
        params.put("sim_country_iso", sim_country_iso);//sim card country iso
        params.put("sim_operator_name", sim_operator_name);//sim operator name
    }

    public ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();

    public Map<String, String> buildRequestParams() {
        // Locale is read on every call, so a change since construction shows up. Language en with
        // country US becomes ad_app_lang en_US.
        params.put("ad_app_cc", Locale.getDefault().getCountry() + "");//国家
        params.put("ad_app_lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());//语言
        params.put("ad_app_net_status", NetUtil.getNetworkStatus(context) + "");//网络状态
        params.put("ad_app_uid", DeviceInfo.getDeviceId(context) + "");//用户id

        params.put("firebase_device_id", DeviceInfo.getFirebaseId() + "");
        params.put("lib_firebase_id", DeviceInfo.getAppInstanceIdSafe() + "");
        params.put("lib_ad_id", DeviceInfo.getAdId(context) + "");
        // Returns a copy of the shared map; the put calls above still write into the shared
        // ConcurrentHashMap.
        return new HashMap<>(params);
    }
}
