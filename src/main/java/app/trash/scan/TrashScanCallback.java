package app.trash.scan;

import app.trash.model.AdTrash;
import app.trash.model.ApkTrash;
import app.trash.model.AppCacheTrash;
import app.trash.model.LogTrash;
import app.trash.model.ResidualTrash;
import app.trash.model.TmpTrash;

/**
 * Hears a junk scan on the main thread: each item as it is found, and one done call per source
 * (app caches, residual folders, APKs, temporary files, logs, ad caches).
 */
public interface TrashScanCallback {
    void onScanError(int statusCode);

    void onScanStopped();

    void onAppCacheEmitOne(AppCacheTrash cache);

    void onAppScanDone();

    void onResidualJunkEmitOne(ResidualTrash residual);

    void onResidualScanDone();

    void onApkJunkEmitOne(ApkTrash apk);

    void onApkScanDone();

    void onTmpJunkEmitOne(TmpTrash tmp);

    void onTmpScanDone();

    void onLogJunkEmitOne(LogTrash log);

    void onLogScanDone();

    void onAdJunkEmitOne(AdTrash ad);

    void onAdCacheDone();
}
