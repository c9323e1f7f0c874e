package app.scan.client;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.LegitResult;
import app.scan.cloud.model.PackageScanInfo;
import app.scan.cloud.model.Prefs;
import lorlebex.cloudscan.LorlebexConstants;
import okio.BufferedSource;
import okio.Okio;

/**
 * HTTP calls of the cloud-scan client. Every answer is a JSON object whose msgid is msg_200 on
 * success, or msg_NNN with the error as NNN; other keys:
 * <ul>
 * <li>GET status: nothing more.</li>
 * <li>GET sdk/info/{sdk version}: api_version, and optionally extra_info_field (comma-separated
 * device properties to send once) and sdk_info_expire.</li>
 * <li>POST v{N}/virus/scan, the JSON request ScanClient builds: results, one verdict per package
 * (md5, package_name, virus_type, virus_name, scan_type, status, descriptions [zh, en]).</li>
 * <li>POST v{N}/virus/deepscan, {vector, package_name, md5}: result, one verdict.</li>
 * <li>POST legit, form field data (a JSON array): results of {package_name, md5, legit}.</li>
 * <li>GET v{N}/missing/{md5}: missing, true when the server has no sample of it.</li>
 * <li>POST v{N}/upload, multipart md5 and file: HTTP 201 once stored.</li>
 * <li>POST v{N}/uninstall, the packages removed: nothing more.</li>
 * </ul>
 */
public class ScanApiClient {

    private final Context context;
    private final int connectTimeout;
    private final int socketTimeout;

    public ScanApiClient(Context context, int connectTimeout, int socketTimeout) {
        this.context = context;
        this.connectTimeout = connectTimeout;
        this.socketTimeout = socketTimeout;
    }

    /**
     * Form encoding: key=value pairs joined with '&'.
     */
    public static StringBuilder encodeParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), charset));
        }
        return builder;
    }

    public static List<LegitResult> parseLegitResults(JSONObject json) throws JSONException {
        List<LegitResult> list = new ArrayList<>();
        JSONArray results = json.optJSONArray(LorlebexConstants.resultsKey);
        if (results == null) {
            return list;
        }
        for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.getJSONObject(i);
            LegitResult result = new LegitResult();
            result.setPackageName(item.optString("package_name"));
            result.setMd5(item.optString("md5"));
            result.setLegit(item.optBoolean("legit"));
            list.add(result);
        }
        return list;
    }

    public String legitCheck(String url, byte[] body) throws IOException {
        return request("POST", url, "application/x-www-form-urlencoded; charset=UTF-8", body);
    }

    /**
     * True when the server answers msg_200; any failure is false.
     */
    public boolean checkStatus(String url) {
        try {
            return isOk(new JSONObject(request("GET", url, null, null)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the API version, the extra-info fields and the expiry the server gives, and returns
     * the version.
     */
    public String getApiVersion(String url) throws IOException, JSONException, ScanException {
        JSONObject json = checked(request("GET", url, null, null));
        String version = json.getString("api_version");
        Prefs.putString(context, LorlebexConstants.apiVersionKey, version);
        Prefs.putString(context, LorlebexConstants.extraInfoFieldKey, json.optString(LorlebexConstants.extraInfoFieldKey, ""));
        if (json.has(LorlebexConstants.sdkInfoExpireKey)) {
            Prefs.putString(context, LorlebexConstants.sdkInfoExpireKey, json.getString(LorlebexConstants.sdkInfoExpireKey));
        }
        return version;
    }

    /**
     * The verdicts, each joined to the submitted package with its MD5 (or its package name when it
     * has none).
     */
    public List<AppInfo> scan(String url, String body, List<PackageScanInfo> packages)
            throws IOException, JSONException, ScanException {
        JSONObject json = checked(request("POST", url, "application/json; charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8)));
        JSONArray results = json.optJSONArray(LorlebexConstants.resultsKey);
        List<AppInfo> list = new ArrayList<>();
        if (results == null) {
            return list;
        }
        List<PackageScanInfo> unmatched = new ArrayList<>(packages);
        for (int i = 0; i < results.length(); i++) {
            JSONObject item = results.getJSONObject(i);
            String md5 = item.optString("md5");
            String packageName = item.optString("package_name");
            PackageScanInfo pkg = null;
            for (PackageScanInfo candidate : unmatched) {
                // an item without MD5 (no readable file) is joined by its package name
                boolean same = md5.isEmpty() || candidate.getMd5() == null
                        ? candidate.getMd5() == null && packageName.equals(candidate.getPackageName())
                        : md5.equalsIgnoreCase(candidate.getMd5());
                if (same) {
                    pkg = candidate;
                    break;
                }
            }
            if (pkg == null) {
                pkg = new PackageScanInfo(packageName);
                pkg.setMd5(md5.isEmpty() ? null : md5);
            } else {
                unmatched.remove(pkg);
            }
            list.add(readVerdict(item, pkg));
        }
        return list;
    }

    public AppInfo postDeepScan(String url, String body, PackageScanInfo pkg) throws IOException, JSONException, ScanException {
        JSONObject json = checked(request("POST", url, "application/json; charset=UTF-8",
                body.getBytes(StandardCharsets.UTF_8)));
        JSONObject result = json.optJSONObject("result");
        return result == null ? null : readVerdict(result, pkg);
    }

    public boolean checkMissing(String url) throws IOException {
        try {
            return checked(request("GET", url, null, null)).optBoolean("missing");
        } catch (JSONException | ScanException e) {
            throw new IOException(e);
        }
    }

    /**
     * Sends the file with the form fields as multipart/form-data; returns the HTTP status.
     */
    public int upload(Map<String, String> params, String fileName, File file, String url) throws IOException {
        String boundary = "----lorlebex" + System.currentTimeMillis();
        HttpURLConnection connection = open("POST", url);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    public void uninstall(String url, String body) throws IOException {
        request("POST", url, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static AppInfo readVerdict(JSONObject item, PackageScanInfo pkg) {
        AppInfo info = new AppInfo(pkg);
        info.setVirusType(item.optInt("virus_type"));
        info.setVirusName(item.optString("virus_name", null));
        info.setScanType(item.optInt("scan_type"));
        info.setStatus(item.optInt("status"));
        JSONArray descriptions = item.optJSONArray("descriptions");
        if (descriptions != null && descriptions.length() >= 2) {
            info.setDescriptions(new String[]{descriptions.optString(0), descriptions.optString(1)});
        }
        return info;
    }

    private static boolean isOk(JSONObject json) {
        return LorlebexConstants.msg200.equalsIgnoreCase(json.optString(LorlebexConstants.msgIdKey));
    }

    /**
     * The parsed answer when it is msg_200; otherwise a ScanException with the NNN of msg_NNN (0
     * when it has none).
     */
    private static JSONObject checked(String response) throws JSONException, ScanException {
        JSONObject json = new JSONObject(response);
        if (!isOk(json)) {
            String msgId = json.optString(LorlebexConstants.msgIdKey);
            int code = 0;
            try {
                code = Integer.parseInt(msgId.substring(msgId.indexOf('_') + 1));
            } catch (RuntimeException e) {
                // not a numbered message
            }
            throw new ScanException(code);
        }
        return json;
    }

    private HttpURLConnection open(String method, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(socketTimeout);
        connection.setRequestProperty("Accept", "application/json");
        return connection;
    }

    /**
     * The body of the answer, error answers included (their msgid tells the error).
     */
    private String request(String method, String url, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = open(method, url);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) {
                return "{\"" + LorlebexConstants.msgIdKey + "\":\"msg_" + code + "\"}";
            }
            try (BufferedSource source = Okio.buffer(Okio.source(in))) {
                return source.readUtf8();
            }
        } finally {
            connection.disconnect();
        }
    }
}
