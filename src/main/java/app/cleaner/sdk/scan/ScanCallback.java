package app.cleaner.sdk.scan;

import app.cleaner.sdk.ad.AdJunk;
import app.cleaner.sdk.cache.AppCacheJunk;
import app.cleaner.sdk.file.ApkJunk;
import app.cleaner.sdk.file.LogJunk;
import app.cleaner.sdk.file.TmpJunk;
import app.cleaner.sdk.residual.ResidualJunk;

/**
 * Hears a {@link ScanTask} on the main thread: each item as it is found and one done call per
 * source. onAdCacheDone ends the app caches and onAdScanDone the ad folders.
 */
public interface ScanCallback {
    void onScanError(int reason, Throwable throwable);

    void onScanStopped();

    void onAppCacheEmitOne(AppCacheJunk cache);

    void onAdCacheDone();

    void onResidualJunkEmitOne(ResidualJunk residual);

    void onResidualScanDone();

    void onApkJunkEmitOne(ApkJunk junk);

    void onApkScanDone();

    void onTmpJunkEmitOne(TmpJunk tmpFile);

    void onTmpScanDone();

    void onLogJunkEmitOne(LogJunk file);

    void onLogScanDone();

    void onAdJunkEmitOne(AdJunk junk);

    void onAdScanDone();
}
