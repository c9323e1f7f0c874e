package app.scan.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.scan.cloud.model.ExtraInfo;

/**
 * Device facts for the cloud-scan requests.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Returns the text unchanged.
     */
    public static String transform(String text) {
        return text;
    }

    /**
     * The hardware address of the named interface as "aa:bb:..", or "" when there is none.
     */
    public static String getMacAddress(String interfaceName) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfaceName != null && !interfaceName.equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format(Locale.US, "%02x", b & 0xff));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    /**
     * The first non-loopback address of the device, IPv4 or IPv6 as asked, or "".
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean isIPv4 = address instanceof Inet4Address;
                    if (useIPv4 == isIPv4) {
                        String text = address.getHostAddress();
                        int scope = text.indexOf('%');
                        return scope < 0 ? text : text.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces readable
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The asked device properties that the client knows; unknown names are left out.
     */
    public static List<ExtraInfo> buildExtraInfos(Context context, String[] fields) {
        List<ExtraInfo> infos = new ArrayList<>();
        for (String field : fields) {
            String key = field.trim();
            String value;
            switch (key) {
                case "brand":
                    value = Build.BRAND;
                    break;
                case "manufacturer":
                    value = Build.MANUFACTURER;
                    break;
                case "model":
                    value = Build.MODEL;
                    break;
                case "device":
                    value = Build.DEVICE;
                    break;
                case "sdk_int":
                    value = String.valueOf(Build.VERSION.SDK_INT);
                    break;
                case "locale":
                    value = context.getResources().getConfiguration().locale.toString();
                    break;
                case "timezone":
                    value = TimeZone.getDefault().getID();
                    break;
                default:
                    value = null;
                    break;
            }
            if (value != null) {
                infos.add(new ExtraInfo(key, value));
            }
        }
        return infos;
    }
}
