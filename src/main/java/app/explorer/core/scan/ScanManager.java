package app.explorer.core.scan;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.scan.client.ScanClient;
import app.scan.client.ScanListener;
import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.PackageScanInfo;
import app.scan.cloud.model.Region;
import lorlebex.cloudscan.FileParser;

/**
 * The virus scan of the security page, over the cloud-scan client: the installed apps, then the
 * files of the Download folder, reported to one listener as a single scan (progress counts run
 * over both). The client sends the scans to the server stored as its host_url setting. Call on
 * the main thread; the listener hears on it.
 */
public final class ScanManager {

    private static volatile ScanManager instance;

    private final ScanClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AppInfo> results = new ArrayList<>();
    /**
     * The caller's listener; null once the scan is cleared.
     */
    private ScanListener target;
    /**
     * Raised by each start and clear, so callbacks of an earlier scan reach nobody.
     */
    private int generation;
    private boolean stopped;
    private List<String> files = Collections.emptyList();
    private int appCount;
    private int appTotal;

    private ScanManager(Context context) {
        client = new ScanClient.ScanConfig(context).setRegion(Region.INTL).build();
    }

    public static ScanManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void startScan(ScanListener listener) {
        final int scan = ++generation;
        target = listener;
        stopped = false;
        results.clear();
        appCount = 0;
        appTotal = 0;
        new Thread(() -> {
            @SuppressWarnings("deprecation")
            List<String> found = FileParser.parseFile(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            mainHandler.post(() -> {
                if (scan != generation || stopped) {
                    return;
                }
                files = found;
                client.scanInstalledApps(new Phase(scan, false));
            });
        }).start();
    }

    /**
     * Cancels the running scan; the listener hears onScanStopped.
     */
    public void stopScan() {
        stopped = true;
        client.cancel();
        ScanListener listener = target;
        if (listener != null) {
            listener.onScanStopped();
        }
    }

    /**
     * Forgets the listener: nothing of the current scan reaches it any more.
     */
    public void clearScan() {
        generation++;
        target = null;
    }

    /**
     * Forwards one part of the scan (apps or files) to the listener, counted over both parts.
     */
    private final class Phase implements ScanListener {
        private final int scan;
        private final boolean filePhase;

        Phase(int scan, boolean filePhase) {
            this.scan = scan;
            this.filePhase = filePhase;
        }

        private ScanListener target() {
            return scan == generation ? target : null;
        }

        @Override
        public void onScanStarted() {
            ScanListener listener = target();
            if (!filePhase && listener != null) {
                listener.onScanStarted();
            }
        }

        @Override
        public void onScanCount(int max, List<PackageScanInfo> list) {
            ScanListener listener = target();
            if (!filePhase && listener != null) {
                appCount = max;
                listener.onScanCount(appCount + files.size(), list);
            }
        }

        @Override
        public void onScanProgress(int cur, int total, @NonNull AppInfo appInfo) {
            ScanListener listener = target();
            if (listener == null) {
                return;
            }
            if (filePhase) {
                listener.onScanProgress(appTotal + cur, appTotal + total, appInfo);
            } else {
                appTotal = total;
                listener.onScanProgress(cur, total + files.size(), appInfo);
            }
        }

        @Override
        public void onScanResult(List<AppInfo> list) {
            ScanListener listener = target();
            if (listener == null) {
                return;
            }
            results.addAll(list);
            if (filePhase || files.isEmpty()) {
                listener.onScanResult(new ArrayList<>(results));
            } else {
                scanFiles();
            }
        }

        /**
         * An error ends the scan, except that the files are still scanned after the apps failed
         * (for instance when there is no app to scan).
         */
        @Override
        public void onScanFinished(int code) {
            ScanListener listener = target();
            if (listener == null) {
                return;
            }
            if (filePhase || files.isEmpty()) {
                listener.onScanFinished(code);
            } else {
                scanFiles();
            }
        }

        private void scanFiles() {
            // posted: the client takes a new scan only after this callback has returned
            mainHandler.post(() -> {
                if (scan == generation && !stopped) {
                    client.scanFiles(files, new Phase(scan, true));
                }
            });
        }

        @Override
        public void onScanCanceled() {
            ScanListener listener = target();
            if (listener != null) {
                listener.onScanCanceled();
            }
        }

        @Override
        public void onScanStopped() {
            ScanListener listener = target();
            if (listener != null) {
                listener.onScanStopped();
            }
        }
    }
}
