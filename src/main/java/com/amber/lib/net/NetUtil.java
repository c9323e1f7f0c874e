package com.amber.lib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the network connection.
 */
public final class NetUtil {

    /** No connection. */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_WIFI = 1;
    private static final int STATUS_MOBILE = 2;
    /** Connected some other way, e.g. Ethernet. */
    private static final int STATUS_OTHER = 3;

    private NetUtil() {
    }

    /**
     * 0 without a connection, 1 on Wi-Fi, 2 on mobile data, 3 on any other connection.
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return STATUS_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return STATUS_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return STATUS_MOBILE;
            default:
                return STATUS_OTHER;
        }
    }
}
