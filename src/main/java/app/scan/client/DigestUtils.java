package app.scan.client;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Digest text and package helpers of the cloud-scan client.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    /**
     * Upper-case hex, two digits per byte, as ScanClient.computeDigest writes MD5s.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
