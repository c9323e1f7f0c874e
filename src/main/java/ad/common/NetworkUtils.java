/*
 * Classifies the current connection into the integer constants below and derives a display name
 * and an availability flag from them. getNetworkType reads the active network from
 * ConnectivityManager, maps Wi-Fi and Ethernet directly and asks getMobileNetworkType for the
 * cellular generation. getNetworkTypeName and isNetworkAvailableOr both build on getNetworkType,
 * while the GPS check stands alone and uses LocationManager.
 */
package ad.common;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class NetworkUtils {

    public static final int NETWORK_NULL = -1;// 无网络
    public static final int NETWORK_ETHERNET = 1;// 有线网
    public static final int NETWORK_WIFI = 2;// wifi
    public static final int NETWORK_2G = 3;// 2G
    public static final int NETWORK_3G = 4;// 3G
    public static final int NETWORK_4G = 5;// 4G
    public static final int NETWORK_5G = 6;// 5G
    public static final int NETWORK_UNKNOWN = 10;// 无法判断当前网络连接是否可用

    /**
     * 获取手机移动网络的具体制式 2G 3G 4G 5G
     */
    public static int getMobileNetworkType(Context context) {
        // Assumes the telephony service exists; when called from getNetworkType, any exception
        // here ends up as NETWORK_UNKNOWN.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int mNetworkType = telephonyManager.getNetworkType();

        // The switches are checked in the order 2G, 3G, 4G, then NR; each radio type appears in
        // only one of them.
        switch (mNetworkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;//总结为2g
        }

        switch (mNetworkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NETWORK_3G; // 总结为3g
        }

        // NETWORK_TYPE_UNKNOWN is grouped with the 4G types, so an unreported radio type yields
        // NETWORK_4G.
        switch (mNetworkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_4G; // 总结为4g
        }

        // The NR constant is only checked on Android 10 (API 29) and above, so older versions
        // never yield NETWORK_5G.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mNetworkType == TelephonyManager.NETWORK_TYPE_NR) {
            return NETWORK_5G; // 总结为5g
        }

        // 其余制式均按2g处理
        return NETWORK_2G;
    }

    /**
     * @return 当前手机有网网络方式
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static int getNetworkType(Context context) {


        // Starts as unknown; each branch below either overwrites it or returns.
        int networkType = NETWORK_UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return NETWORK_UNKNOWN;
            }
            // A missing active network maps to NETWORK_NULL further down.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = NETWORK_WIFI;
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        networkType = NETWORK_ETHERNET;
                        break;
                    // Cellular is refined to a generation, so an LTE radio gives NETWORK_4G.
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = getMobileNetworkType(context);
                        break;
                    // Other transports, such as Bluetooth or VPN, give NETWORK_UNKNOWN when
                    // connected or connecting and NETWORK_NULL otherwise.
                    default:
                        if (networkInfo.isConnectedOrConnecting()) {
                            networkType = NETWORK_UNKNOWN;
                        } else {
                            networkType = NETWORK_NULL;
                        }
                        break;
                }

            } else {
                networkType = NETWORK_NULL;
            }
        } catch (Exception e) {
            // Any exception, for instance a SecurityException without ACCESS_NETWORK_STATE,
            // becomes NETWORK_UNKNOWN instead of propagating.
            networkType = NETWORK_UNKNOWN;
        }
        return networkType;
    }


    /**
     * @return 当前手机联网网络方式
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static String getNetworkTypeName(Context context) {
        int networkType = getNetworkType(context);

        String networkTypeName;
        // Ethernet and Wi-Fi share the name "WIFI"; the default branch is reached only by values
        // that getNetworkType does not return.
        switch (networkType) {
            case NETWORK_NULL:
                networkTypeName = "network-null";
                break;
            case NETWORK_UNKNOWN:
                networkTypeName = "network-unknown";
                break;
            case NETWORK_2G:
                networkTypeName = "2G";
                break;
            case NETWORK_3G:
                networkTypeName = "3G";
                break;
            case NETWORK_4G:
                networkTypeName = "4G";
                break;
            case NETWORK_5G:
                networkTypeName = "5G";
                break;
            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                networkTypeName = "WIFI";
                break;
            default:
                networkTypeName = "network-error";
                break;
        }

        return networkTypeName;
    }

    /**
     * 网络是否可用
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isNetworkAvailable(Context ctx) {
        // An undeterminable state counts as available here.
        return isNetworkAvailableOr(ctx,true);
    }

    /**
     * 网络是否可用，无法判断时返回 otherStateAvailable
     */
    @RequiresPermission(allOf = Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isNetworkAvailableOr(Context ctx, boolean otherStateAvailable) {
        int networkType = getNetworkType(ctx);

        // Only NETWORK_NULL gives false and NETWORK_UNKNOWN gives otherStateAvailable; every
        // connected type, such as NETWORK_2G, stays true.
        boolean isNetworkAvailable = true;
        switch (networkType) {
            case NETWORK_NULL:
                isNetworkAvailable = false; // 没有网络
                break;
            case NETWORK_UNKNOWN:
                // The missing break changes nothing, because the default label that follows is
                // empty.
                isNetworkAvailable = otherStateAvailable;
            default:
        }

        return isNetworkAvailable;
    }

    /**
     * 判断GPS定位是否开启
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // False when no LocationManager is available.
        boolean isEnabled = false;
        if (lm != null) {
            isEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isEnabled;
    }
}
