package wifi.scan;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.scan.cloud.model.Prefs;

/**
 * Scans nearby access points. Once started, it repeats the scan through PeriodicScanTask on the
 * builder's handler and hands each result list to the listener.
 */
public class WifiScanner {

    public Context context;
    public String token;
    public String deviceId;

    public Handler handler;

    public PeriodicScanTask periodicTask;
    public ScanCallback listener;

    public WifiScanner(Builder builder) {
        this.context = builder.context;
        this.token = builder.token;
        this.deviceId = builder.deviceId;
        this.handler = builder.handler;

        // Client settings are written to Prefs at construction, so building another scanner
        // overwrites the values stored by an earlier one.
        Prefs.putString(builder.context, "client_token", builder.token);
        Prefs.putInt(builder.context, "client_connection_timeout", builder.connectionTimeout);
        Prefs.putInt(builder.context, "client_socket_timeout", builder.socketTimeout);
        Prefs.putString(builder.context, "client_device_id", builder.deviceId);
    }

    /**
     * Get Version number of wifi scanner
     */
    public static String getVersion() {
        return "4.1.14.20181212";
    }

    /**
     * Scan for activate wifi hotspots and return a list of their info
     *
     * @param context the application context
     * @return a list containing wifi hotspots info
     */
    public List<ScanResultItem> scanWifi(Context context) {

        List<ScanResultItem> aps = new ArrayList<>();

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> wifiScanList = Collections.emptyList();
        WifiInfo info = wifi.getConnectionInfo();

        List<WifiConfiguration> configuredNetworks = wifi.getConfiguredNetworks();

        // saved networks by SSID, mapped to their pre-shared key or "" if none
        HashMap<String, String> ssidPasswordList = new HashMap<>();
        // getConfiguredNetworks can return null; in that case the saved-network map stays empty
        // and no item is marked saved.
        if (configuredNetworks != null) {
            for (int i = 0; i < configuredNetworks.size(); i++) {
                WifiConfiguration x = configuredNetworks.get(i);
                // Configured SSIDs carry surrounding quotes, e.g. "\"Home\"" becomes Home, so keys
                // match the unquoted ScanResult.SSID used below.
                if (x.preSharedKey == null)
                    ssidPasswordList.put(x.SSID.replace("\"", ""), "");
                else
                    ssidPasswordList.put(x.SSID.replace("\"", ""), x.preSharedKey);
            }
        }
        // Any exception while scanning is swallowed, and whatever items were added so far are
        // returned.
        try {

            // Turns Wi-Fi on first, since a disabled radio cannot scan.
            if (!wifi.isWifiEnabled()) {
                wifi.setWifiEnabled(true);
            }
            //start device wide wifi scan
            if (wifi.startScan()) {
                wifiScanList = wifi.getScanResults();
                aps = new ArrayList<>();
            } else {
                // When startScan refuses, an empty list is returned rather than earlier cached
                // results.
                return aps;
            }

            //convert scan results into result items

            for (ScanResult scanResult : wifiScanList) {

                ScanResultItem item = new ScanResultItem();

                item.setSsid(scanResult.SSID);
                item.setBssid(scanResult.BSSID);

                item.setStatus(0);


                item.setCapabilities(scanResult.capabilities);

                // Maps RSSI in dBm to a bar count from 0 to 4, e.g. -50 gives 4 and -100 gives 0.
                item.setSignalLevel(WifiManager.calculateSignalLevel(scanResult.level, 5));

                item.setPassword("");

                item.setEncryption(scanResult.capabilities);

                // Only a capabilities string of exactly [ESS] counts as open; any other flags,
                // e.g. [WPA2-PSK-CCMP][ESS], mark the network secured.
                item.setSecured(!scanResult.capabilities.equals("[ESS]"));

                item.setSaved(false);

                // saved is true only when the stored key is non-empty; saved open networks, mapped
                // to "", stay false.
                if (ssidPasswordList.get(scanResult.SSID) != null) {

                    item.setSaved(!ssidPasswordList.get(scanResult.SSID).isEmpty());

                }

                // The placeholder is set after the saved lookup, so that lookup still uses the raw
                // SSID.
                if (scanResult.SSID == null || scanResult.SSID.trim().equals("")) {
                    item.setSsid("***");
                }

                item.setFrequency(scanResult.frequency);
                item.setRssi(scanResult.level);

                aps.add(item);
            }

            try {

                // Orders by SSID, then BSSID. Collections.sort is stable, so the signal-level sort
                // below keeps this order among equal levels.
                Collections.sort(aps, new Comparator<ScanResultItem>() {
                    @Override
                    public int compare(ScanResultItem x, ScanResultItem y) {
                        int result = x.getSsid().compareTo(y.getSsid());
                        if (result == 0) {
                            result = x.getBssid().compareTo(y.getBssid());
                        }
                        return result;
                    }
                });

                // Sort failures are swallowed, leaving aps in whatever order it had reached.
                Collections.sort(aps);

            } catch (Exception e) {
            }
        } catch (
                Exception e) {
        }


        return aps;

    }

    /**
     * Specify a listener which is to notify when scan finished
     *
     * @param listener a callback which to notify
     */
    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }

    /**
     * Stop scanner's job if running
     */
    public void stop() {
        // periodicTask is left set after cancelling; start creates a fresh task.
        PeriodicScanTask scanTask = periodicTask;
        if (scanTask == null) {
            return;
        }

        scanTask.cancel();
    }

    /**
     * Scan and notify for found wifi scan result
     */
    public void scanAndNotify() {
        List<ScanResultItem> scanResult = scanWifi(context);
        // The listener must be set before scanning starts, otherwise this throws
        // NullPointerException after the scan.
        listener.onScanComplete(scanResult);
    }

    /**
     * Start scanning periodically on this scanner's handler
     */
    public void start() {
        // Call stop before calling start again: an earlier task keeps rescheduling itself and can
        // no longer be reached through periodicTask.
        periodicTask = new PeriodicScanTask(this, handler);
    }

    /**
     * Scanner builder class
     */
    public static class Builder {

        private Context context;
        private String token;
        private String deviceId;
        /**
         * Neither timeout has a setter in this Builder, so these defaults are always the values
         * stored in Prefs.
         */
        private int connectionTimeout = 5000;
        private int socketTimeout = 7000;
        /**
         * new Handler() binds to the Looper of the thread that creates the Builder, and periodic
         * scans then run on that thread. That thread must have a Looper.
         */
        private Handler handler = new Handler();

        /**
         * Specify application context
         *
         * @param context the Application context
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Specify client token
         *
         * @param token the Client token
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Specify device id
         *
         * @param deviceId the device id
         */
        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * Create new instance of WifiScanner based on this Builder
         *
         * @return new WifiScanner instance
         */
        public WifiScanner build() {
            // Set the context first, because the WifiScanner constructor writes to Prefs with it.
            return new WifiScanner(this);
        }
    }
}
