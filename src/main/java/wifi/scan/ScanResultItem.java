/*
 * Holds one scanned access point: its names, security, signal and saved state. Instances compare
 * by signal level, so sorting puts the strongest first.
 */
package wifi.scan;

import java.io.Serializable;

public class ScanResultItem implements Serializable, Comparable {

    /**
     * WifiScanner fills this with the same capabilities string it stores below.
     */
    public String encryption;
    public int frequency;
    public String capabilities;
    /**
     * WifiScanner always sets this to 0.
     */
    public int status;
    public String ssid;
    public String bssid;
    /**
     * A 0–4 bucket from WifiManager.calculateSignalLevel with 5 levels; the raw dBm value is kept
     * in rssi.
     */
    public int signalLevel;
    public int rssi;
    /**
     * WifiScanner sets this to an empty string.
     */
    public String password;

    /**
     * False only when capabilities is exactly "[ESS]".
     */
    public boolean secured;
    /**
     * True only when a configured network with the same SSID has a non-empty pre-shared key.
     */
    public boolean saved;

    public ScanResultItem() {
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public String getBssid() {
        return bssid;
    }

    public String getEncryption() {
        return encryption;
    }

    public String getCapabilities() {
        return capabilities;
    }

    // orders by signal level, strongest first
    @Override
    public int compareTo(Object ob) {

        // A non-ScanResultItem argument throws ClassCastException; only signalLevel is compared,
        // so equal levels return 0 whatever the SSIDs.
        ScanResultItem y = (ScanResultItem) ob;
        int result = 0;

        if (this.signalLevel > y.getSignalLevel()) {
            // A higher level sorts earlier: level 4 against 2 gives -1, and 2 against 4 gives 1.
            result = -1;
        } else if (this.signalLevel < y.getSignalLevel()) {
            result = 1;
        }
        return result;
    }


    public int getFrequency() {
        return frequency;
    }

    public String getPassword() {
        return password;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSecured() {
        return secured;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setSignalLevel(int signalLevel) {
        this.signalLevel = signalLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
