package app.scan.cloud.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the client knows of a package or file it submits for scanning: identity, MD5, signatures
 * and, after a deep scan, the feature vector. Rows of the client's database are keyed by the MD5.
 */
public class PackageScanInfo {
    private String packageName;
    private String md5;
    private long fileSize;
    private String filePath;
    private boolean installed;
    private int versionCode;
    private String versionName;
    private String installer;
    private String vector;
    private final List<String> sha1s = new ArrayList<>();
    private List<CertificateInfo> certificates = new ArrayList<>();

    public PackageScanInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getInstaller() {
        return installer;
    }

    public void setInstaller(String installer) {
        this.installer = installer;
    }

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    public List<String> getSha1s() {
        return sha1s;
    }

    public void addSha1(String sha1) {
        sha1s.add(sha1);
    }

    public void setCertificates(List<CertificateInfo> certificates) {
        this.certificates = certificates;
    }

    /**
     * The entry of a legit check: package name, MD5 and signer SHA-1s.
     */
    public JSONObject toLegitJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("package_name", packageName);
            json.put("md5", md5);
            json.put("sha1", new JSONArray(sha1s));
        } catch (JSONException e) {
            // Should not occur
        }
        return json;
    }

    /**
     * The entry of a scan request. An installed app also sends its label; a file sends its name
     * only, never its path.
     */
    public JSONObject toJson(Context context, boolean isFile) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("package_name", packageName == null ? "" : packageName);
        json.put("md5", md5);
        json.put("file_size", fileSize);
        json.put("is_file", isFile);
        json.put("installed", installed);
        json.put("version_code", versionCode);
        if (versionName != null) {
            json.put("version_name", versionName);
        }
        json.put("installer", installer == null ? "" : installer);
        json.put("sha1", new JSONArray(sha1s));
        JSONArray certs = new JSONArray();
        if (certificates != null) {
            for (CertificateInfo certificate : certificates) {
                certs.put(certificate.toJson());
            }
        }
        json.put("certificates", certs);
        if (isFile) {
            if (filePath != null) {
                json.put("file_name", new java.io.File(filePath).getName());
            }
        } else if (installed && context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                json.put("label", String.valueOf(pm.getApplicationLabel(info)));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since it was listed
            }
        }
        return json;
    }
}
