package app.scan.cloud.model;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's verdict on one submitted package or file. virusType is the risk level: 8 and above
 * dangerous, 6 and 7 risky, below 6 safe. scanType 1 asks the client for a deep scan; status 1
 * marks a sample the server would like uploaded. descriptions holds the verdict text, index 0 in
 * Chinese and index 1 in English.
 */
public class AppInfo {
    private PackageScanInfo packageInfo;
    private int virusType;
    private String virusName;
    private int scanType;
    private int status;
    private String[] descriptions;

    public AppInfo(PackageScanInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public PackageScanInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageInfo.getPackageName();
    }

    public String getMd5() {
        return packageInfo.getMd5();
    }

    public String getFilePath() {
        return packageInfo.getFilePath();
    }

    public boolean isInstalled() {
        return packageInfo.isInstalled();
    }

    public int getVirusType() {
        return virusType;
    }

    public void setVirusType(int virusType) {
        this.virusType = virusType;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public int getScanType() {
        return scanType;
    }

    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String[] getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String[] descriptions) {
        this.descriptions = descriptions;
    }

    public JSONObject toJson(Context context) throws JSONException {
        JSONObject json = packageInfo.toJson(context, !packageInfo.isInstalled());
        json.put("virus_type", virusType);
        if (virusName != null) {
            json.put("virus_name", virusName);
        }
        json.put("scan_type", scanType);
        json.put("status", status);
        return json;
    }
}
