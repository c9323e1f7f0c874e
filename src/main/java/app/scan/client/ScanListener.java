package app.scan.client;

import androidx.annotation.NonNull;

import java.util.List;

import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.PackageScanInfo;

/**
 * Hears a scan, on the main thread: started, the number of items to scan, one verdict at a time
 * (cur runs from 1 to total), then the whole result list. onScanFinished reports a scan that ended
 * with an error code instead; onScanCanceled a cancelled one, onScanStopped one stopped by its
 * caller.
 */
public interface ScanListener {

    void onScanStarted();

    void onScanCount(int max, List<PackageScanInfo> list);

    void onScanProgress(int cur, int total, @NonNull AppInfo appInfo);

    void onScanResult(List<AppInfo> list);

    void onScanFinished(int code);

    void onScanCanceled();

    void onScanStopped();
}
