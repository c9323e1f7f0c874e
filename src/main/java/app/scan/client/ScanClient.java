/*
 * Gathers metadata for installed apps or APK files (MD5, size, signing certificates, install
 * state), caches it in a local database, and sends it as JSON to a region-specific cloud scanning
 * server. Results go back to callers through listeners on the main thread. ScanConfig.build
 * creates the client and copies its settings into Prefs. startInitAsync picks and stores the
 * "host_url" preference, which the scan, deep-scan, upload and uninstall paths read again before
 * each request; without it they fall back to a built-in default host. scanInstalledApps and
 * scanFiles run on a background thread: they build PackageScanInfo records through buildAppInfo
 * and then call scan, which posts progress to the Handler. A non-null listener field marks a scan
 * in progress, and every terminal message clears it.
 */
package app.scan.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lorlebex.sdk.ngsescan.ApkParser;
import com.lorlebex.sdk.service.ServiceBk;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lorlebex.cloudscan.BinaryXmlUtils;
import lorlebex.cloudscan.FileParser;
import app.scan.cloud.db.AppDatabase;
import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.CertificateInfo;
import app.scan.cloud.model.ExtraInfo;
import app.scan.cloud.model.LegitResult;
import app.scan.cloud.model.PackageScanInfo;
import app.scan.cloud.model.Prefs;
import app.scan.cloud.model.Region;

/**
 * One configured session against the scan server; instances come only from ScanConfig.build
 * because the constructor is private.
 */
public class ScanClient {

    public static boolean debugMode = false;
    /**
     * Static, so it is shared by every client in the process; startInitAsync can replace the CHN
     * entry, which also changes the base URL that later clients get at construction.
     */
    private static final Map<Region, String> regionUrls = new HashMap<Region, String>();

    static {
        regionUrls.put(Region.INTL, "https://sla-intl.scan-api.example/");
        regionUrls.put(Region.CHN, "https://api.scan-cn.example/");
    }

    /**
     * Looked up from regionUrls by region at construction, so a region with no entry (including
     * null) leaves it null; checkConfigured and checkLegit report that as error code 1. scan,
     * deepScan and the upload paths overwrite it from the "host_url" preference.
     */
    private String baseUrl;
    /**
     * Both timeouts are passed unchanged to every ScanApiClient this class creates; ScanConfig
     * defaults them to 10000.
     */
    private int connectTimeout;
    private int socketTimeout;
    private Context context;
    private Region region;
    /**
     * The package list last submitted for scanning; notifyProgress reads its size for the count
     * callback.
     */
    private List<PackageScanInfo> appInfos;
    /**
     * Non-null while a scan is running: scanInstalledApps and scanFiles refuse to start when it is
     * set, and notifyComplete, notifyFailed, notifyFinished, notifyError and stopIfCancelled reset
     * it to null.
     */
    private ScanListener listener;
    /**
     * Set by cancel, polled by scan between results, and reset to false when scanInstalledApps or
     * scanFiles starts.
     */
    private Boolean cancelled = false;

    /**
     * Receives the outcome of startInitAsync, delivered through MESSAGE_SCAN_COMPLETE.
     */
    private ScanCallback scanCallback;
    /**
     * When true, startInitAsync starts ServiceBk before doing anything else.
     */
    private boolean realTimeScan;

    /**
     * Persists region, both timeouts and the real-time flag to Prefs so that code reading Prefs
     * sees the same configuration as this instance.
     */
    private ScanClient(ScanConfig config) {
        this.context = config.getContext();
        this.region = config.getRegion();
        this.baseUrl = regionUrls.get(region);
        connectTimeout = config.connectTimeout;
        socketTimeout = config.socketTimeout;
        realTimeScan = config.realTimeScan;
        Prefs.setRegion(config.getContext(), config.getRegion());
        Prefs.putInt(config.getContext(), "client_connection_timeout", config.connectTimeout);
        Prefs.putInt(config.getContext(), "client_socket_timeout", config.socketTimeout);
        Prefs.putBoolean(config.getContext(), "client_real_time_scan_enabled", config.realTimeScan);
    }

    /**
     * Error code 1 is the same code errorCodeOf gives for HostNotDefinedException, so a missing
     * host reads the same to callers either way.
     */
    private void checkConfigured() throws ScanException {
        if (baseUrl == null || region == null) {
            throw new ScanException(1);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Runs synchronously on the calling thread. A null base URL yields success false with code 1,
     * and a null list yields code 2. Any exception, or a reply whose msgid is not "msg_200",
     * leaves the result as freshly constructed.
     */
    public LegitCheckResult checkLegit(List<PackageScanInfo> appList) {
        LegitCheckResult result = new LegitCheckResult();
        if (baseUrl == null) {
            result.setSuccess(false);
            result.setErrorCode(1);
        } else if (appList == null) {
            result.setSuccess(false);
            result.setErrorCode(2);
        } else {
            // Replaces the shared package list even though this check does not go through the scan
            // pipeline.
            appInfos = appList;
            JSONArray jarr = new JSONArray();
            for (PackageScanInfo appInfo : appList) {
                JSONObject legitJson = appInfo.toLegitJson();
                jarr.put(legitJson);
            }
            try {
                Map<String, String> params = new HashMap<String, String>();
                // The whole batch travels as one form field, "data", holding a JSON array of each
                // package's toLegitJson object, encoded as UTF-8.
                params.put("data", jarr.toString());
                new StringBuilder("data =  ").append(params.get("data"));
                ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout,
                        this.socketTimeout);
                List<LegitResult> resultList = new ArrayList<>();
                // Uses the current baseUrl field as it stands and does not re-read "host_url" from
                // Prefs the way scan and the upload paths do.
                String response = httpClient.legitCheck(this.baseUrl + "legit",
                        ScanApiClient.encodeParams(params, "UTF-8").toString().getBytes());
                JSONObject json = new JSONObject(response);
                // The match is case-insensitive; if "msgid" is missing, getString throws
                // JSONException, which the catch below absorbs.
                if (json.getString("msgid").equalsIgnoreCase("msg_200")) {
                    resultList = ScanApiClient.parseLegitResults(json);
                    result.setSuccess(true);
                    result.setResults(resultList);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Synchronous. Failures are not thrown but posted as MESSAGE_ERROR with an errorCodeOf code,
     * and the method then returns whatever resultList holds. For example, an empty appList throws
     * InvalidInputException, posts code 2 and returns an empty list. A cancel returns null.
     */
    public List<AppInfo> scan(List<PackageScanInfo> appList, boolean isFile) {
        List<AppInfo> resultList = new ArrayList<>();
        try {
            checkConfigured();
            if (appList == null || appList.size() == 0) {
                throw new InvalidInputException();
            }

            appInfos = appList;
            JSONArray jarr = new JSONArray();
            for (PackageScanInfo appInfo : appInfos) {
                // isFile decides how each package serialises itself (APK on disk vs installed
                // app).
                jarr.put(appInfo.toJson(context, isFile));
            }
            JSONObject jobj = new JSONObject();
            // Request envelope: host app fields, the "packages" array, device "info", and, once
            // only, "extra_info".
            addHostInfo(jobj);
            jobj.put("packages", jarr);
            new StringBuilder("packages: ").append(jobj.getString("packages"));

            addDeviceInfo(jobj);

            ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout, this.socketTimeout);
            // Re-read each time so that a fallback host chosen by startInitAsync applies; until
            // "host_url" is stored, the INTL default is used.
            baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            // The server reports which API version to use; for example "4" makes the scan endpoint
            // ".../v4/virus/scan", and deepScan reuses the same value.
            String apiVersion = httpClient.getApiVersion(baseUrl + "sdk/info/4.1.14.20181212");
            new StringBuilder("apiVersion: ").append(apiVersion);
            addExtraInfo(jobj);
            baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            // appList is passed along with the JSON so the HTTP client can pair returned results
            // with the submitted packages.
            resultList = httpClient.scan(baseUrl + "v" + apiVersion + "/virus/scan", jobj.toString(), appList);
            // A null or empty reply counts as a failure and becomes error code 3 below.
            if (resultList != null && resultList.size() > 0) {
                // Results are saved only for installed-app scans; updateAll runs for file scans
                // too.
                if (!isFile)
                    AppDatabase.getInstance(context).getDao().saveResults(resultList);
                AppDatabase.getInstance(context).getDao().updateAll(resultList);

                int maxCount = resultList.size();
                int count = 0;
                for (AppInfo resultInfo : resultList) {
                    // Checked before each result. Results already persisted above stay in the
                    // database, and the null return stops callers from posting MESSAGE_COMPLETE.
                    if (cancelled) {
                        sendMessage(MESSAGE_CANCELLED, 0);
                        return null;
                    }
                    // scan type 1 asks for a deep scan
                    if (resultInfo.getScanType() == 1) {
                        // A failed deep scan is printed and the cloud verdict is kept as it was.
                        PackageScanInfo pkg = resultInfo.getPackageInfo();
                        new StringBuilder("Deep Scan: ").append(pkg.getPackageName()).append(", ").append(pkg.getFilePath());
                        try {
                            AppInfo deepItem = deepScan(pkg, isFile, apiVersion);
                            if (deepItem != null) {
                                // Only virus type and name are copied from the deep result; the
                                // other fields keep the first-pass values.
                                resultInfo.setVirusType(deepItem.getVirusType());
                                resultInfo.setVirusName(deepItem.getVirusName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every result after any deep scan, so its type-8 marking overrides
                    // whatever the server or deep scan reported.
                    checkEicar(resultInfo);
                    count++;
                    // The count is 1-based; for example, the third of five results posts (3, 5,
                    // result).
                    sendMessage(MESSAGE_PROGRESS, new ProgressMessage(count, maxCount, resultInfo));
                }
                new StringBuilder("BD AppInfo number :").append(AppDatabase.getInstance(context).getDao().count());
            } else {
                // An empty server reply maps to code 3 through ScanException's own code.
                throw new ScanException(3);
            }
        } catch (Exception e) {
            // Every failure above, including ones from checkConfigured and JSON building, ends
            // here; for example, an UnknownHostException posts code 6.
            sendMessage(MESSAGE_ERROR, errorCodeOf(e));
        }
        return resultList;
    }

    /**
     * The isSave argument receives scan's isFile flag, so only installed-app scans (false) store
     * the vector and the deep result. The package is looked up by MD5, so buildAppInfo must
     * already have inserted it. Every exception is printed and rethrown to scan.
     */
    private AppInfo deepScan(PackageScanInfo pkg, boolean isSave, String apiVersion) throws Exception {
        AppInfo deepItem = null;
        try {
            checkConfigured();
            ScanApiClient httpClient = new ScanApiClient(context, connectTimeout, socketTimeout);
            PackageScanInfo dbItem = AppDatabase.getInstance(context).getDao().findByMd5(pkg.getMd5());
            JSONObject jobj = new JSONObject();
            new StringBuilder("Extract Deep Scan features for ").append(dbItem.getMd5());
            // Extract features and convert to vector
            float[] vector = ApkParser.parseApk(dbItem.getFilePath());
            String compressedVector = vectorToString(vector);
            new StringBuilder("Compressed vector: ").append(compressedVector);
            // An all-zero vector compresses to an empty string and is not stored, but it is still
            // sent in the request.
            if (!isSave && compressedVector != null && !compressedVector.isEmpty()) {
                // Save the vector to the database
                dbItem.setVector(compressedVector);
                AppDatabase.getInstance(context).getDao().update(dbItem);
            }
            jobj.put("vector", compressedVector);
            jobj.put("package_name", dbItem.getPackageName());
            jobj.put("md5", dbItem.getMd5());
            // Call API /virus/deepscan
            baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            // The deep-scan endpoint sits under the same API version the first-pass scan got from
            // the server.
            deepItem = httpClient.postDeepScan(baseUrl + "v" + apiVersion + "/virus/deepscan", jobj.toString(), dbItem);
            if (deepItem != null) {
                if (!isSave) {
                    List<AppInfo> list = new ArrayList<>();
                    list.add(deepItem);
                    // The deep verdict is inserted as its own record; scan also copies its type
                    // and name into the first-pass result.
                    AppDatabase.getInstance(context).getDao().insertAll(list);
                }
            }
            return deepItem;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Only results with virus type 7 or lower are checked. The first 512 KiB of the file is read
     * into a buffer and searched for a byte pattern. On a match, type 8 and a fixed label are set,
     * so a result already marked 8 is skipped if this runs again.
     */
    public void checkEicar(AppInfo resultInfo) {
        String encodedPattern = "z7q!r%@cr[6\\rbz76(r^)9ee)9}$gkect-uvcpfctf-cpvkxktwu-vguv-hkng!$j+j*";
        // The search pattern is built at run time by DeviceUtils.transform from the encoded
        // constant and then upper-cased; getBytes uses the platform default charset.
        String pattern = DeviceUtils.transform(encodedPattern).toUpperCase();
        byte[] byteArray = pattern.getBytes();
        byte[] byteArrayToRead = new byte[1024 * 512];
        if (resultInfo.getVirusType() <= 7) {
            new StringBuilder("Start Check EICAR: ").append(resultInfo.getMd5()).append(", ")
                    .append(resultInfo.getVirusType()).append(", ").append(resultInfo.getFilePath());
            try (FileInputStream inputStream = new FileInputStream(resultInfo.getFilePath())) {
                // only the first block of the file is searched
                int blocksRead = 0;
                // The read runs before the counter test, so the loop searches one buffer and stops
                // at the next pass. The whole buffer is searched even after a short read, so for a
                // small file the bytes past its end are still zeros.
                while (inputStream.read(byteArrayToRead) != -1 && blocksRead <= 0) {
                    blocksRead++;
                    if (ByteSearch.indexOf(byteArrayToRead, byteArray) >= 0) {
                        resultInfo.setVirusType(8);
                        resultInfo.setVirusName("EICAR-ApkParser-File (not a virus)");
                        new StringBuilder("Found EICAR: ").append(blocksRead).append(", ").append(resultInfo.getMd5())
                                .append(", ").append(resultInfo.getVirusType()).append(", ")
                                .append(resultInfo.getFilePath());
                        break;
                    }
                }
            } catch (IOException e) {
                // A missing or unreadable file leaves the result unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * For installed apps, a known MD5 for the path returns the cached database record directly and
     * skips all work below. Otherwise it computes MD5, size, install state, signatures and
     * installer, then inserts the record. With a null path only the package name is set, and the
     * record is still inserted.
     */
    public PackageScanInfo buildAppInfo(String pkgName, String filePath, boolean isFile) {
        new StringBuilder("=> populating pkgInfo ...").append(filePath);
        PackageScanInfo pkgInfo = new PackageScanInfo(pkgName);
        if (filePath != null) {
            String cachedMd5 = AppDatabase.getInstance(context).getDao().getMd5ByPath(filePath);
            if (!BinaryXmlUtils.isNullOrBlank(cachedMd5) && !isFile) {
                return AppDatabase.getInstance(context).getDao().findByMd5(cachedMd5);
            }
            File file = new File(filePath);
            // computeDigest returns null when the file cannot be opened, so the MD5 may be null
            // here.
            pkgInfo.setMd5(computeDigest(file, "MD5"));
            pkgInfo.setFileSize(file.length());
            pkgInfo.setFilePath(filePath);
            try {
                if (!isFile) {
                    // Any exception from the installed check is treated as not installed.
                    pkgInfo.setInstalled(DigestUtils.isAppInstalled(context, pkgName));
                } else {
                    pkgInfo.setInstalled(false);
                }
            } catch (Exception e) {
                pkgInfo.setInstalled(false);
                Log.w("TL", "App is not installed");
            }
            // Must come after setFilePath because the file-scan branch reads the archive at that
            // path; it can also replace the package name.
            fillSignatureInfo(pkgInfo, isFile);
            try {
                if (!isFile) {
                    // For installed apps the installer is set to the fixed store package name
                    // whenever this lookup does not throw; the queried value itself is not used.
                    context.getPackageManager().getInstallerPackageName(pkgName);
                    pkgInfo.setInstaller("com.android.vending");
                } else {
                    pkgInfo.setInstaller("");
                }
            } catch (Exception e) {
                Log.w("TL", "Exception while apk have not been installed on device");
            }
        }
        // Inserted whether or not the MD5 or signature steps succeeded.
        AppDatabase.getInstance(context).getDao().insert(pkgInfo);
        return pkgInfo;
    }

    /**
     * Returns installed packages that have ApplicationInfo and lack FLAG_SYSTEM; a
     * RuntimeException from the package manager yields an empty list.
     */
    private List<PackageInfo> listInstalledPackages() {
        List<PackageInfo> list = new ArrayList<PackageInfo>();
        try {
            List<PackageInfo> packages = context.getPackageManager()
                    .getInstalledPackages(
                            PackageManager.GET_META_DATA);
            for (PackageInfo packageInfo : packages) {
                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    if (!isSystemApp(packageInfo)) {
                        list.add(packageInfo);
                    }
                }
            }
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }

        new StringBuilder("=> Total installed packages: ").append(list.size());
        return list;
    }

    /**
     * Updated system apps keep FLAG_SYSTEM, so they are also treated as system apps.
     */
    public boolean isSystemApp(PackageInfo pInfo) {
        return (pInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Passes the limit straight to the database DAO.
     */
    public void setScanLimit(int scanLimit) {
        AppDatabase.getInstance(context).getDao().setLimit(scanLimit);
    }

    /**
     * Runs in order on a new thread: optionally start the real-time service, health-check the CHN
     * host with a fallback, persist "host_url", then build and cache package info for every
     * installed app. Success posts 200 and failure posts an errorCodeOf code; the Handler turns
     * these into scanCallback.onFinished or onError.
     */
    public void startInitAsync(ScanCallback callback) {
        scanCallback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (realTimeScan) {
                        Intent intent = new Intent(context, ServiceBk.class);
                        // From Android O on, starting a service from the background needs
                        // startForegroundService, and that service must then call startForeground.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                    // Only the CHN region probes server health; INTL keeps its configured URL.
                    if (getRegion() == Region.CHN) { // For China User
                        ScanApiClient httpClient = new ScanApiClient(context, connectTimeout, socketTimeout);
                        boolean status = httpClient.checkStatus(regionUrls.get(getRegion()) + "status");
                        new StringBuilder().append(regionUrls.get(getRegion())).append(" server is health ").append(status);
                        if (!status) { // primary host is down, fall back to the secondary host
                            // Writing the static map makes the secondary host stick for the rest
                            // of the process; the second status check is logged only and does not
                            // change the outcome.
                            regionUrls.put(getRegion(), "https://sla-cn.scan-api.example/");
                            setBaseUrl(regionUrls.get(getRegion()));
                            status = httpClient.checkStatus(regionUrls.get(getRegion()) + "status");
                            new StringBuilder().append(regionUrls.get(getRegion())).append(" server is health ").append(status);
                        }
                    }
                    // This stored value is the host that scan, deepScan, uploads and uninstall
                    // reports read on every request.
                    Prefs.putString(getContext(), "host_url", getBaseUrl());
                    final List<PackageInfo> pkgInfoList = getInstalledPackages2();
                    // The returned list is discarded; the call is made for its side effect of
                    // filling the database through buildAppInfo.
                    buildInstalledPackageInfos(pkgInfoList, false);
                    postMessage(MESSAGE_SCAN_COMPLETE, 200);
                } catch (Exception e) {
                    postMessage(MESSAGE_SCAN_COMPLETE, toErrorCode(ScanClient.this, e));
                }
            }
        }).start();
    }

    /**
     * For each app, asks the server whether a sample with its MD5 is missing and uploads the file
     * if so. Status becomes 0 when the upload returns 201 or the server already has the sample.
     * Any exception from checkMissing leaves the loop before updateAll, so no statuses are
     * written.
     */
    public void uploadMissingSamples(List<AppInfo> appList) throws IOException {
        ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout, this.socketTimeout);
        // Uses the stored "sdk_info_api_version" (default "4") instead of asking the server as
        // scan does.
        String apiVersion = Prefs.getString(context, "sdk_info_api_version", "4");
        int response = 0;
        for(AppInfo appInfo : appList) {
            baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            boolean statResult = httpClient.checkMissing(baseUrl + "v" + apiVersion + "/missing/" + appInfo.getMd5());
            if (statResult) {
                new StringBuilder("Missing md5 ").append(appInfo.getMd5());
                String filePath = appInfo.getFilePath();
                // uploadFile returns 0 on any failure, so a failed upload leaves the status as it
                // was.
                response = uploadFile(appInfo.getMd5(), new File(filePath));
                if (response == 201) {
                    appInfo.setStatus(0);
                }
                new StringBuilder("Uploading ").append(appInfo.getPackageName()).append(", ").append(appInfo.getMd5())
                        .append(", response code: ").append(response);
            } else {
                appInfo.setStatus(0);
            }
        }
        AppDatabase.getInstance(context).getDao().updateAll(appList);
    }

    /**
     * Returns the code from ScanApiClient.upload, or 0 if anything throws; the request carries the
     * MD5 as a form field alongside the file.
     */
    private int uploadFile(String md5, File file) {
        int response = 0;
        try {

            Map<String, String> params = new HashMap<String, String>();
            params.put("md5", md5);

            Map<String, File> body = new HashMap<String, File>();
            body.put("file", file);

            ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout, this.socketTimeout);
            String apiVersion = Prefs.getString(context, "sdk_info_api_version", "4");
            this.baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            response = httpClient.upload(params, file.getName(), file, this.baseUrl + "v" + apiVersion + "/upload");
        } catch (Exception e) {
            e.getStackTrace();
        }
        return response;
    }

    /**
     * Builds the same envelope as scan (host fields, packages serialised as installed apps, device
     * info) without extra_info and posts it to the uninstall endpoint; every failure is ignored.
     */
    public void reportUninstalled(List<PackageScanInfo> appList) {
        try {
            JSONObject jobj = new JSONObject();
            addHostInfo(jobj);
            JSONArray jarr = new JSONArray();
            for (PackageScanInfo appInfo : appList) {
                jarr.put(appInfo.toJson(context, false));
            }
            jobj.put("packages", jarr);
            new StringBuilder("packages: ").append(jobj.getString("packages"));

            addDeviceInfo(jobj);

            ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout, this.socketTimeout);
            String apiVersion = Prefs.getString(context, "sdk_info_api_version", "4");
            this.baseUrl = Prefs.getString(this.context, "host_url", "https://sla-intl.scan-api.example/");
            httpClient.uninstall(baseUrl + "v" + apiVersion + "/uninstall", jobj.toString());

        } catch (Exception e) {
        }
    }

    public String uploadNetworkInfo(){
        try {
            Map<String, String> params = new HashMap<String, String>();
            String mac = DeviceUtils.getMacAddress("wlan0");
            params.put("mac", mac);
            String ipv4 = DeviceUtils.getIpAddress(true);
            params.put("ipv4", ipv4);
            String ipv6 = DeviceUtils.getIpAddress(false);
            params.put("ipv6", ipv6);

            List<AppInfo> list = AppDatabase.getInstance(context).getDao().getAllAppInfos();
            JSONArray jsonArr = new JSONArray();
            JSONObject jsonObj = null;
            for (AppInfo item : list ) {
                jsonObj = item.toJson(context);
                jsonArr.put(jsonObj);
            }
            params.put("applist", jsonArr.toString());
            new StringBuilder("mac =  ").append(params.get("mac"));
            new StringBuilder("ipv4 =  ").append(params.get("ipv4"));
            new StringBuilder("ipv6 =  ").append(params.get("ipv6"));
            new StringBuilder("applist = ").append(params.get("applist"));


            ScanApiClient httpClient = new ScanApiClient(context, this.connectTimeout, this.socketTimeout);
        }catch (Exception e){

        }
        return "";
    }

    /**
     * Scans all installed apps on this device in the background.
     */
    public void scanInstalledApps(final ScanListener listener) {
        // The check-and-set under the ScanClient lock lets only one concurrent scan install its
        // listener; the loser returns without any callback. Messages then arrive in order:
        // STARTED, PACKAGE_INFO_READY, one PROGRESS per result, COMPLETE.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ScanClient.this) {
                    if (ScanClient.this.listener != null) {
                        // scan already in progress
                        return;
                    }
                    ScanClient.this.listener = listener;
                }
                // Reset after taking ownership so that a cancel left over from an earlier scan
                // does not stop this one.
                setCancelled(false);
                postMessage(MESSAGE_STARTED, null);
                final List<PackageInfo> pkgInfoList = getInstalledPackages2();
                setAppInfos(buildInstalledPackageInfos(pkgInfoList, false));
                // Sent before any network call, so the listener learns how many packages will be
                // scanned.
                postMessage(MESSAGE_PACKAGE_INFO_READY, getAppInfos()); // no result yet
                List<AppInfo> results = scan(getAppInfos(), false);
                // scan returns an empty list after posting MESSAGE_ERROR and null after a cancel;
                // in both cases no COMPLETE is posted, and the error or cancel message clears the
                // listener.
                if (results != null && results.size() > 0) {
                    postMessage(MESSAGE_COMPLETE, results);
                }
            }
        }).start();
    }

    /**
     * Uses database lookups only, with no network. Each lookup result is added as returned,
     * including null, so the output has the same length and order as the input.
     */
    public LocalScanResult scanLocally(List<PackageScanInfo> pkgInfos) {
        LocalScanResult localScanResult = new LocalScanResult();
        List<AppInfo> validResults = new ArrayList<>();
        for (PackageScanInfo pkg : pkgInfos) {
            AppInfo validResult = AppDatabase.getInstance(context).getDao().lookup(pkg);
            validResults.add(validResult);
        }
        localScanResult.setResults(validResults);
        localScanResult.setLocal(true);
        Log.w("TL", "Scan result from local");
        return localScanResult;
    }

    /**
     * Public entry to the filtered list of non-system installed packages.
     */
    public List<PackageInfo> getInstalledPackages2() {
        return listInstalledPackages();
    }

    /**
     * Skips the host app, uses each package's publicSourceDir as the APK path, and always builds
     * installed-app records; each entry goes through buildAppInfo, so each also touches the
     * database.
     */
    public List<PackageScanInfo> buildInstalledPackageInfos(List<PackageInfo> pkgInfos, boolean isFile) {
        List<PackageScanInfo> list = new ArrayList<>();
        for (PackageInfo pi : pkgInfos) {
            // skip the host app itself
            if (!pi.packageName.equals(context.getPackageName())) {
                list.add(buildAppInfo(pi.packageName, pi.applicationInfo.publicSourceDir, false));
            }
        }
        return list;
    }

    /**
     * The Handler is bound to the main looper, so listener and callback methods run on the main
     * thread whichever thread sends.
     */
    private void sendMessage(int messageId, Object obj) {
        Message msg = new Message();
        msg.what = messageId;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Streams the file through the named digest in 8 KiB chunks and returns upper-case hex padded
     * to 32 characters. Returns null if the algorithm is unavailable or the file cannot be opened;
     * a read error becomes RuntimeException. For example, a digest whose first byte is 0x0A loses
     * its leading zero in BigInteger hex (31 characters), and the width-32 format plus space
     * replacement restores it.
     */
    public static String computeDigest(File file, String algo) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algo);
        } catch (NoSuchAlgorithmException e) {
            Log.e("TL", "Exception while getting Digest", e);
            return null;
        }
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("TL", "Exception while getting FileInputStream", e);
            return null;
        }

        byte[] buff = new byte[8192];
        int len;
        try {
            // read returns -1 at end of file; with a non-empty buffer it does not return 0, so
            // this loop ends only at end of file or on an exception.
            while ((len = inputStream.read(buff)) > 0) {
                digest.update(buff, 0, len);
            }
            byte[] digBytes = digest.digest();
            String md5 = String.format("%32s",
                    new BigInteger(1, digBytes).toString(16)).replace(' ',
                    '0').toUpperCase(Locale.US);
            return md5;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e("TL", "Exception on closing MD5 input stream "
                        + e);
            }
        }
    }

    /**
     * Returns the hex SHA-1 of the host app's first signing certificate, or null when there are no
     * signatures or any step throws; addHostInfo then leaves the field out.
     */
    private String getHostCertSha1() {
        String sha1 = null;
        CertificateInfo certInfo;
        try {
            CertificateFactory factory = CertificateFactory
                    .getInstance("X509");

            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();

            PackageInfo packageInfo = pm
                    .getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            if (signatures.length > 0) {
                byte[] cert = signatures[0].toByteArray();
                InputStream input = new ByteArrayInputStream(
                        cert);

                X509Certificate x509Cert = (X509Certificate) factory
                        .generateCertificate(input);
                certInfo = new CertificateInfo();
                certInfo.setIssuer(x509Cert
                        .getIssuerDN().toString());
                certInfo.setNotBefore(x509Cert
                        .getNotBefore().getTime() / 1000);
                certInfo.setNotAfter(x509Cert
                        .getNotAfter().getTime() / 1000);
                certInfo.setSerialNumber(x509Cert
                        .getSerialNumber().toString(16));

                MessageDigest md = MessageDigest
                        .getInstance("SHA1");
                md.update(x509Cert.getEncoded());
                sha1 = DigestUtils.toHex(md.digest());
            }
        } catch (Exception e) {

        }
        return sha1;
    }

    /**
     * The locale is lower-cased, for example "en_US" becomes "en_us", with en_us as the fallback.
     * The security patch level is added only on API 23 and up because that field exists only from
     * Android M. Null build values and a null device ID are omitted.
     */
    private JSONObject buildDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();
        try {
            if (context != null) {
                new StringBuilder("Locale = ").append(context.getResources().getConfiguration().locale);
                Locale locale = context.getResources().getConfiguration().locale;
                if (locale != null) {
                    deviceInfo.put("locale", locale.toString().toLowerCase());
                } else {
                    deviceInfo.put("locale", Locale.US.toString().toLowerCase());
                }
            }
            if (android.os.Build.MODEL != null) {
                deviceInfo.put("model", android.os.Build.MODEL);
            }
            if (android.os.Build.VERSION.RELEASE != null) {
                deviceInfo.put("os", android.os.Build.VERSION.RELEASE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.os.Build.VERSION.SECURITY_PATCH != null) {
                    deviceInfo.put("patch", android.os.Build.VERSION.SECURITY_PATCH);
                }
            }
            if (DeviceUtils.getDeviceId(context) != null) {
                deviceInfo.put("device_id", DeviceUtils.getDeviceId(context));
            }
        } catch (JSONException e) {
            // Should not occur
        }
        return deviceInfo;
    }

    /**
     * The device object always goes under "info", even if it is empty.
     */
    private void addDeviceInfo(JSONObject hostObject) throws JSONException {
        hostObject.put("info", buildDeviceInfo());
        new StringBuilder("info: ").append(hostObject.getString("info"));
    }

    /**
     * Installed apps are read from the package manager by name; file scans parse the archive at
     * the record's path, which can return null, and then nothing is filled in. Each signature adds
     * certificate details and a hex SHA-1. The certificate list is always set, holding whatever
     * was collected before any failure.
     */
    private void fillSignatureInfo(PackageScanInfo appInfo, boolean isFile) {
        String packageName = appInfo.getPackageName();
        CertificateInfo certInfo;
        List<CertificateInfo> certList = new ArrayList<CertificateInfo>();
        PackageInfo packageInfo = null;
        try {
            CertificateFactory factory = CertificateFactory
                    .getInstance("X509");
            PackageManager pm = context.getPackageManager();
            if (!isFile) {
                packageInfo = pm
                        .getPackageInfo(packageName,
                                PackageManager.GET_SIGNATURES);
            } else {
                packageInfo = pm.getPackageArchiveInfo(appInfo.getFilePath(), PackageManager.GET_SIGNATURES);
            }

            if (packageInfo != null) {
                // For file scans this replaces the empty name passed by buildPackageInfos with the
                // archive's real package name.
                appInfo.setPackageName(packageInfo.packageName);
                appInfo.setVersionCode(packageInfo.versionCode);
                appInfo.setVersionName(packageInfo.versionName);

                Signature[] signatures = packageInfo.signatures;
                for (Signature signature : signatures) {
                    byte[] cert = signature.toByteArray();
                    InputStream input = new ByteArrayInputStream(
                            cert);

                    X509Certificate x509Cert = (X509Certificate) factory
                            .generateCertificate(input);
                    certInfo = new CertificateInfo();
                    certInfo.setIssuer(x509Cert
                            .getIssuerDN().toString());
                    // Validity bounds are stored in seconds since the epoch, so 1,500,000,000,000
                    // ms becomes 1,500,000,000.
                    certInfo.setNotBefore(x509Cert
                            .getNotBefore().getTime() / 1000);
                    certInfo.setNotAfter(x509Cert
                            .getNotAfter().getTime() / 1000);
                    certInfo.setSerialNumber(x509Cert
                            .getSerialNumber().toString(16));
                    certList.add(certInfo);

                    MessageDigest md = MessageDigest
                            .getInstance("SHA1");
                    md.update(x509Cert.getEncoded());
                    appInfo.addSha1(DigestUtils.toHex(md.digest()));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("TL", "Package name not found");
        } catch (CertificateException e) {
            Log.e("TL", "certificate error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        appInfo.setCertificates(certList);
    }

    /**
     * Returns the host app's version name, or null on failure, in which case addHostInfo omits the
     * field.
     */
    private String getAppVersionName() {
        try {
            PackageInfo pInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            return pInfo.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives the same mapping as errorCodeOf; the client argument is not consulted.
     */
    public static int toErrorCode(ScanClient scanClient, Exception e) {
        return errorCodeOf(e);
    }

    /**
     * Maps exceptions to client error codes: ScanException uses its own code, JSONException 4,
     * UnknownHostException 6, SocketTimeoutException 7, HostNotDefinedException 1,
     * InvalidInputException 2, other IOException 5, anything else 0. The two network exceptions
     * are IOException subclasses, so they must be tested before the IOException branch or they
     * would map to 5.
     */
    public static int errorCodeOf(Exception e) {
        int errorCode;
        if (e instanceof ScanException) {
            int userErrCode = ((ScanException) e).errorCode;
            Log.e("TL", "========== HTTP_REQUEST_EXCEPTION: "
                    + userErrCode + " ========");
            errorCode = userErrCode;
            e.printStackTrace();
        } else if (e instanceof JSONException) {
            Log.e("TL", "========== JSON_EXCEPTION ========");
            errorCode = 4;
            e.printStackTrace();
        } else if (e instanceof UnknownHostException) {
            Log.e("TL", "========== NO NETWORK ========");
            errorCode = 6;
            e.printStackTrace();
        } else if (e instanceof SocketTimeoutException) {
            Log.e("TL", "========== SOCKET TIMEOUT EXCEPTION ========");
            errorCode = 7;
            e.printStackTrace();
        } else if (e instanceof HostNotDefinedException) {
            Log.e("TL", "========== HOST NOT DEFINED EXCEPTION ========");
            errorCode = 1;
            e.printStackTrace();
        } else if (e instanceof InvalidInputException) {
            Log.e("TL", "========== INVALID INPUT EXCEPTION ========");
            errorCode = 2;
            e.printStackTrace();
        } else if (e instanceof IOException) {
            Log.e("TL", "========== IO EXCEPTION ========");
            errorCode = 5;
            e.printStackTrace();
        } else {
            Log.e("TL", "========== UNKNOWN ERROR ========");
            errorCode = 0;
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Expands each given path through FileParser into APK file paths, removing duplicates, then
     * runs the same message sequence as scanInstalledApps with file-mode records. If nothing is
     * found it posts MESSAGE_ERROR with code 2, which also releases the listener.
     */
    public void scanFiles(final List<String> paths, final ScanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ScanClient.this) {
                    if (ScanClient.this.listener != null) {
                        // scan already in progress
                        return;
                    }
                    ScanClient.this.listener = listener;
                }
                setCancelled(false);
                postMessage(MESSAGE_STARTED, null);
                // A HashSet removes duplicates but does not keep the input order, so the result
                // order does not follow the input order.
                Set<String> filePath = new HashSet<>();
                for (String path : paths) {
                    filePath.addAll(FileParser.parseFile(new File(path)));
                }
                if (filePath.size() > 0) {
                    setAppInfos(buildPackageInfos(new ArrayList<>(filePath)));
                    postMessage(MESSAGE_PACKAGE_INFO_READY, getAppInfos()); // no result yet
                    List<AppInfo> results = scan(getAppInfos(), true);
                    if (results != null && results.size() > 0) {
                        postMessage(MESSAGE_COMPLETE, results);
                    }
                } else {
                    postMessage(MESSAGE_ERROR, 2);
                }
            }
        }).start();
    }

    /**
     * Passes an empty package name for each file; fillSignatureInfo later fills it from the
     * archive, and file mode skips the database cache and the installed check.
     */
    protected List<PackageScanInfo> buildPackageInfos(List<String> paths) {
        List<PackageScanInfo> list = new ArrayList<>();
        for (String path : paths) {
            list.add(buildAppInfo("", path, true));
        }
        return list;
    }

    /**
     * Adds the SDK version string, host package name and the context's simple class name (for
     * example "MainActivity" when an activity was passed). The certificate SHA-1, version name and
     * version code are added only when they are not null; the version code is sent as a string.
     */
    private void addHostInfo(JSONObject hostObject) throws JSONException {
        // host_SDK_version
        String sdkVersion = "4.1.14.20181212";
        hostObject.put("sdk_version", sdkVersion);
        new StringBuilder("sdk_version: ").append(hostObject.getString("sdk_version"));

        // host_pkgName
        String pkgName = context.getPackageName();
        hostObject.put("host_pkg_name", pkgName);
        new StringBuilder("host_pkg_name: ").append(hostObject.getString("host_pkg_name"));

        // host_cert_sha1
        String hostCertSHA1 = getHostCertSha1();
        if (hostCertSHA1 != null) {
            hostObject.put("host_cert_sha1", hostCertSHA1);
            new StringBuilder("host_cert_sha1: ").append(hostObject.getString("host_cert_sha1"));
        }

        // add host_activity
        String hostActivity = context.getClass().getSimpleName();
        hostObject.put("host_activity", hostActivity);
        new StringBuilder("host_activity: ").append(hostObject.getString("host_activity"));

        // host_version_name
        String hostVersionName = getAppVersionName();
        if (hostVersionName != null) {
            hostObject.put("host_version_name", hostVersionName);
            new StringBuilder("host_version_name: ").append(hostObject.getString("host_version_name"));

        }

        // host_version_code
        Integer hostVersionCode = getVersionCode();
        if (hostVersionCode != null) {
            hostObject.put("host_version_code", hostVersionCode.toString());
            new StringBuilder("host_version_code: ").append(hostObject.getString("host_version_code"));
        }

    }

    /**
     * Returns null on failure so addHostInfo can leave out "host_version_code".
     */
    private Integer getVersionCode() {
        try {
            PackageInfo pInfo = context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            0);
            return pInfo.versionCode;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends extra device fields once. The comma-separated names in "extra_info_field" (for example
     * "a,b" gives two names) go to DeviceUtils.buildExtraInfos, and "extra_info_sent" is then set
     * so later requests skip this block. A blank field list or no built entries adds nothing and
     * leaves the flag unset.
     */
    private void addExtraInfo(JSONObject object) throws JSONException {
        boolean isSend = Prefs.getBoolean(context, "extra_info_sent", false);
        if (isSend) {
            return;
        }
        String fields = Prefs.getString(context, "extra_info_field", "");
        if (BinaryXmlUtils.isNullOrBlank(fields)) {
            return;
        }
        String[] array = fields.split(",");
        List<ExtraInfo> infos = DeviceUtils.buildExtraInfos(context, array);
        if (infos.size() > 0) {
            JSONObject extra_info = new JSONObject();
            for (ExtraInfo info : infos) {
                extra_info.put(info.getKey(), info.getValue());
            }
            object.put("extra_info", extra_info);
            new StringBuilder("extra_info: ").append(object.getString("extra_info"));
            Prefs.putBoolean(context, "extra_info_sent", true);
        }
    }

    /**
     * Fluent builder with 10-second timeouts and real-time scanning off by default; the region
     * stays null unless set, which leaves the client with no base URL (error code 1).
     */
    public static class ScanConfig {

        private Context context;
        private Region region;
        private int connectTimeout = 10 * 1000;
        private int socketTimeout = 10 * 1000;
        private boolean realTimeScan = false;

        public ScanConfig(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Region getRegion() {
            return region;
        }

        public ScanConfig setRegion(Region region) {
            this.region = region;
            return this;
        }

        public ScanConfig setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public ScanConfig setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public ScanConfig setRealTimeScan(boolean realTimeScan) {
            this.realTimeScan = realTimeScan;
            return this;
        }

        /**
         * Each call creates a new client and writes the configuration to Prefs again.
         */
        public ScanClient build() {
            return new ScanClient(this);
        }
    }

    // Message sending and processing
    private static final int MESSAGE_SCAN_COMPLETE = 0;
    private static final int MESSAGE_STARTED = 1;
    private static final int MESSAGE_PACKAGE_INFO_READY = 2; // Data is not
    // scanned yet
    private static final int MESSAGE_PROGRESS = 3;
    private static final int MESSAGE_ERROR = 4;
    private static final int MESSAGE_COMPLETE = 5;
    private static final int MESSAGE_CANCELLED = 7;

    /**
     * Created on the main looper when the field is initialised, so a client built on any thread
     * still delivers callbacks on the main thread. COMPLETE, ERROR, SCAN_COMPLETE and CANCELLED
     * all end by clearing the listener, which lets the next scan start.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SCAN_COMPLETE:
                    // MESSAGE_SCAN_COMPLETE always carries an Integer from startInitAsync; 200
                    // means init succeeded, and anything else is an errorCodeOf code.
                    if ((int) msg.obj == 200) {
                        notifyFinished();
                    } else {
                        notifyError((int) msg.obj);
                    }
                    break;
                case MESSAGE_STARTED:
                    notifyScanStarted();
                    break;
                case MESSAGE_PACKAGE_INFO_READY:
                    notifyProgress((List<PackageScanInfo>) msg.obj);
                    break;
                case MESSAGE_PROGRESS:
                    ProgressMessage outMsg = (ProgressMessage) msg.obj;
                    notifyResult(outMsg.getIndex(),
                            outMsg.getTotal(), outMsg.getResult());
                    break;
                case MESSAGE_ERROR:
                    notifyFailed((int) msg.obj);
                    break;
                case MESSAGE_COMPLETE:
                    notifyComplete((List<AppInfo>) msg.obj);
                    break;
                case MESSAGE_CANCELLED:
                    // The return value is ignored here; the method is called for its listener
                    // notification.
                    stopIfCancelled();
                    break;
            }
        }
    };

    /**
     * Notifies onScanCanceled once and drops the listener; if cancelled was reset before this
     * message ran, nothing happens and the listener stays set.
     */
    private boolean stopIfCancelled() {
        if (cancelled) {
            if (listener != null) {
                listener.onScanCanceled();
                listener = null;
            }
            return true;
        }
        return false;
    }

    /**
     * Reports init success to scanCallback and also clears any scan listener.
     */
    private void notifyFinished() {
        if (scanCallback != null) {
            scanCallback.onFinished();
        }
        listener = null;
    }

    /**
     * Delivers the error code through onScanFinished and then frees the slot for a new scan.
     */
    private void notifyFailed(int e) {
        if (listener != null) {
            listener.onScanFinished(e);
        }
        listener = null;
    }

    private void notifyError(int e) {
        if (scanCallback != null) {
            scanCallback.onError(e);
        }
        listener = null;
    }

    private void notifyScanStarted() {
        if (listener != null) {
            listener.onScanStarted();
        }
    }

    /**
     * The count comes from the appInfos field, which the scan paths set to the same list they pass
     * in.
     */
    private void notifyProgress(List<PackageScanInfo> appInfos) {
        if (listener != null) {
            listener.onScanCount(this.appInfos.size(), appInfos);
        }
    }

    private void notifyResult(int index, int total, AppInfo resultInfo) {
        if (listener != null) {
            listener.onScanProgress(index, total, resultInfo);
        }
    }

    private void postMessage(int msgType, Object obj) {
        sendMessage(msgType, obj);
    }

    /**
     * The final result list goes to onScanResult, after which the listener is released.
     */
    private void notifyComplete(List<AppInfo> completion) {
        if (listener != null) {
            listener.onScanResult(completion);
        }
        listener = null;
    }

    public void clearScanCache() {
        AppDatabase.getInstance(context).getDao().clearCache();
    }

    /**
     * The same version string that addHostInfo sends as "sdk_version".
     */
    public static String getSdkVersion() {
        return "4.1.14.20181212";
    }

    /**
     * Carries one PROGRESS update to the main thread: a 1-based index, the total and the finished
     * result.
     */
    public static final class ProgressMessage {
        private int index;
        private int total;
        private AppInfo result;

        public ProgressMessage(int index, int total, AppInfo result) {
            this.index = index;
            this.total = total;
            this.result = result;
        }

        public int getIndex() {
            return index;
        }

        public int getTotal() {
            return total;
        }

        public AppInfo getResult() {
            return result;
        }
    }

    public Region getRegion() {
        return this.region;
    }

    /**
     * Returns the live static map, so changes through it affect every client in the process.
     */
    public static Map<Region, String> getRegionUrls() {
        return regionUrls;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public Context getContext() {
        return context;
    }

    private void setCancelled(Boolean cancelled) {
        this.cancelled = cancelled;
    }

    private List<PackageScanInfo> getAppInfos() {
        return appInfos;
    }

    private void setAppInfos(List<PackageScanInfo> appInfos) {
        this.appInfos = appInfos;
    }

    /**
     * Example: {0, 1.5, 0, 2} yields "1:1.5 3:2.0", since index 1 appends " 1:1.5", index 3
     * appends " 3:2.0", and trim drops the leading space. An all-zero or empty vector gives an
     * empty string, and -0.0f is skipped because it compares equal to 0.0f.
     */
    public static String vectorToString(float[] vector) {
        // sparse "index:value" pairs of the non-zero entries
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < vector.length; i++) {
            if (0.0f != vector[i]) {
                stringBuilder.append(" ").append(i).append(":").append(vector[i]);
            }
        }
        return stringBuilder.toString().trim();
    }
}
