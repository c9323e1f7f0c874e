package app.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.file.explorer.ftp.ConnectionsService;
import com.file.explorer.ftp.NetworkConnection;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Locale;

import app.stats.AppActions;

/**
 * The state of the app's own FTP server and of the local network it serves.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static boolean isServerRunning(Context context) {
        return AppActions.isServiceRunning(context, ConnectionsService.class.getName());
    }

    /**
     * Whether a local network (Wi-Fi or Ethernet) is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    /**
     * The port of the FTP server, from its saved settings.
     */
    public static int getServerPort() {
        int port = NetworkConnection.getDefault().getPort();
        return port > 0 ? port : ConnectionDatabase.DEFAULT_SERVER_PORT;
    }

    /**
     * The address to reach the FTP server at, such as ftp://192.168.1.5:2121, or "" without a
     * local address.
     */
    public static String getIpAddress(Context context) {
        String address = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            int ip = wifiManager.getConnectionInfo().getIpAddress();
            if (ip != 0) {
                address = String.format(Locale.ROOT, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff,
                        (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        }
        if (address == null) {
            address = getSiteLocalAddress();
        }
        return address == null ? "" : "ftp://" + address + ":" + getServerPort();
    }

    private static String getSiteLocalAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && address.isSiteLocalAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return null;
        }
        return null;
    }
}
