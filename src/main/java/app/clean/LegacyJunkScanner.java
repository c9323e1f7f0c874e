/*
 * Earlier scan path built on a loaded ScanTask, with the same six groups, gating and done counting
 * as JunkScanner. When no task is held, start loads one asynchronously through ScanTaskLoader and
 * then re-enters itself to attach the callback and start scanning. App caches differ in structure:
 * each becomes a parent selector with one child per cache file, and the parent's size and check
 * state are derived from those children. cancel detaches every listener from the task and drops
 * it, so the next start loads a fresh one.
 */
package app.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.arch.app.components.AppContext;
import androidx.arch.app.components.Resource;

import com.file.explorer.clean.AppCacheSizeSelector;
import com.file.explorer.clean.CacheFileSelector;
import com.file.explorer.clean.JunkGroup;
import com.file.explorer.clean.R;
import com.file.explorer.clean.SimpleSizeSelector;
import com.file.explorer.foundation.bean.SizeSelector;

import app.cleaner.sdk.ad.AdJunk;
import app.cleaner.sdk.cache.AppCacheJunk;
import app.cleaner.sdk.cache.CacheFile;
import app.cleaner.sdk.file.ApkJunk;
import app.cleaner.sdk.file.LogJunk;
import app.cleaner.sdk.file.TmpJunk;
import app.cleaner.sdk.residual.ResidualJunk;
import app.cleaner.sdk.scan.LoadCallback;
import app.cleaner.sdk.scan.ScanCallback;
import app.cleaner.sdk.scan.ScanTask;
import app.cleaner.sdk.scan.ScanTaskLoader;
import app.files.core.state.CheckState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 原始的垃圾扫描实现，已经切换至{@link JunkScanner}进行扫描
 */
public class LegacyJunkScanner implements CleanContract.CleanPresenter, ScanCallback {
    public static final String TAG = "a0";
    public final ScanListener listener;
    public final JunkGroup appCacheGroup;
    public final JunkGroup apkGroup;
    public final JunkGroup logGroup;
    public final JunkGroup tmpGroup;
    public final JunkGroup residualGroup;
    public final JunkGroup adGroup;
    public final List<JunkGroup> groups;
    public PackageManager packageManager;
    public int finishedSources;
    public boolean scanning = false;
    /**
     * Null until ScanTaskLoader delivers a task, and null again after cancel; start branches on
     * it.
     */
    public ScanTask scanTask;

    public LegacyJunkScanner(Context context, ScanListener listener) {
        this.listener = listener;
        Resources resources = Resource.getResource();
        packageManager = context.getPackageManager();
        adGroup = new JunkGroup(resources.getString(R.string.ad_caches));
        adGroup.setIconRes(R.drawable.ic_junk_adjunk);
        logGroup = new JunkGroup(resources.getString(R.string.log_junk));
        logGroup.setIconRes(R.drawable.ic_junk_logfiles);
        tmpGroup = new JunkGroup(resources.getString(R.string.tmp_junk));
        tmpGroup.setIconRes(R.drawable.ic_junk_tempfiles);
        residualGroup = new JunkGroup(resources.getString(R.string.residual_junk));
        residualGroup.setIconRes(R.drawable.ic_junk_appresidual);
        appCacheGroup = new JunkGroup(resources.getString(R.string.app_cache_junk));
        appCacheGroup.setIconRes(R.drawable.ic_junk_appcache);
        apkGroup = new JunkGroup(resources.getString(R.string.apk_junk));
        apkGroup.setIconRes(R.drawable.ic_junk_apkfiles);
        groups = Arrays.asList(appCacheGroup, residualGroup, apkGroup, tmpGroup, logGroup, adGroup);
    }

    private void notifyIfAllFinished() {
        // Six done callbacks feed this count here: apk, log, ad cache, ad, residual and tmp.
        if (finishedSources >= 6) {
            listener.onScanFinished();
        }
    }

    private void addSelector(JunkGroup group, SizeSelector selector) {
        // Items that arrive before start sets the flag, or after an error or stop clears it, are
        // dropped.
        if (scanning) {
            group.addSelector(selector);
            listener.onItemFound(group, selector);
        }
    }

    @Override
    public void onScanError(int reason, Throwable throwable) {
        // This stops later items from being accepted and passes the error to the listener.
        scanning = false;
        listener.onScanError(throwable);
    }

    @Override
    public void onScanStopped() {
        // Clearing the flag before reporting keeps late items out of the groups once the finish is
        // announced.
        scanning = false;
        listener.onScanFinished();
    }

    @Override
    public void cancel() {
        if (scanTask != null) {

            // All four listeners are detached before cancel, so nothing the task sends afterwards
            // reaches this scanner through them.
            scanTask.setScanCallback(null);
            scanTask.setProgressListener(null);
            scanTask.setStateListener(null);
            scanTask.setResultListener(null);

            scanTask.cancel();
            // Dropping the reference makes the next start load a new task instead of reusing this
            // one.
            scanTask = null;
        }
    }

    @Override
    public void onAdCacheDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public boolean isCleaning() {
        for (JunkGroup group : groups) {
            // Same rule as JunkScanner: only non-empty groups that report themselves checked
            // count.
            if (group.getChildCount() > 0 && group.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLogJunkEmitOne(LogJunk file) {
        SimpleSizeSelector selector = new SimpleSizeSelector(file.getName(), 1);
        selector.setPath(file.getPath());
        selector.setSize(file.getSize());
        selector.setIconRes(R.mipmap.ic_explorer_file);
        selector.setCheckState(CheckState.CHECKED);
        addSelector(logGroup, selector);
    }

    @Override
    public List<JunkGroup> getJunkGroups() {
        return groups;
    }

    @Override
    public void onApkScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onLogScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onAdJunkEmitOne(AdJunk junk) {
        String message = "onAdJunkEmitOne: " + junk.getPath();

        SimpleSizeSelector selector = new SimpleSizeSelector(junk.getName(), 0);
        selector.setIconRes(R.mipmap.ic_file_apk);
        selector.setSize(junk.getSize());
        selector.setPath(junk.getPath());
        selector.setCheckState(CheckState.CHECKED);
        addSelector(adGroup, selector);
    }

    @Override
    public List<String> getSelectedPaths() {
        return new ArrayList<>();
    }

    @Override
    public void onApkJunkEmitOne(ApkJunk junk) {
        SimpleSizeSelector selector = new SimpleSizeSelector(junk.getName(), 5);
        selector.setIconRes(R.mipmap.ic_file_apk);
        selector.setPath(junk.getPath());
        selector.setSize(junk.getSize());
        selector.setCheckState(CheckState.CHECKED);
        addSelector(apkGroup, selector);
    }

    @Override
    public void onAppCacheEmitOne(AppCacheJunk cache) {
        int checks = 0;
        long totalSize = 0;
        String packageName = cache.getPackageName();
        // Unlike in JunkScanner, this parent stays selectable and gets its size and state from its
        // cache files below.
        AppCacheSizeSelector selector = new AppCacheSizeSelector(packageManager, cache.getAppInfo());
        selector.setPackageName(cache.getPackageName());
        // Packages whose name contains "gallery" are skipped before anything is added.
        if (cache.getPackageName().contains("gallery")) {
            return;
        }
        selector.setPackageName(packageName);

        // The parent is added and reported before its children are built, so onItemFound sees it
        // before this method has set its size and check state.
        addSelector(appCacheGroup, selector);
        for (CacheFile file : cache.getCacheFiles()) {
            CacheFileSelector child = new CacheFileSelector(file);
            // Every file adds to the parent's size, whether it is checked or not.
            totalSize += child.getSize();
            // Files not suggested for keeping start checked and are counted in checks.
            if (!file.isKeepSuggested()) {
                child.setCheckState(CheckState.CHECKED);
                checks++;
            }
            selector.addChild(child);
            // Each child goes both under its parent and straight into appCacheGroup, so it is also
            // reported to the listener on its own.
            addSelector(appCacheGroup, child);
        }
        selector.setSize(totalSize);
        // With 3 files of which 2 are not keep-suggested, checks is 2, which is not equal to 3, so
        // the parent is INDETERMINATE; 0 gives UNCHECKED and 3 gives CHECKED. A cache with no
        // files also ends UNCHECKED.
        if (checks == 0) {
            selector.setCheckState(CheckState.UNCHECKED);
        } else if (checks != selector.getChildCount()) {
            selector.setCheckState(CheckState.INDETERMINATE);
        } else {
            selector.setCheckState(CheckState.CHECKED);
        }
    }

    @Override
    public void onAdScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onResidualScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onTmpJunkEmitOne(TmpJunk tmpFile) {
        SimpleSizeSelector selector = new SimpleSizeSelector(tmpFile.getName(), 2);
        selector.setCheckState(CheckState.CHECKED);
        selector.setSize(tmpFile.getSize());
        selector.setIconRes(R.mipmap.ic_explorer_file);
        selector.setPath(tmpFile.getPath());
        addSelector(tmpGroup, selector);
    }

    @Override
    public void onTmpScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onResidualJunkEmitOne(ResidualJunk residual) {
        SimpleSizeSelector selector = new SimpleSizeSelector(residual.getName(), 3);
        selector.setPath(residual.getPath());
        selector.setSize(residual.getSize());
        selector.setIconRes(R.mipmap.ic_explorer_file);
        selector.setCheckState(CheckState.CHECKED);
        addSelector(residualGroup, selector);
    }

    @Override
    public List<SizeSelector> getSizeSelectors() {
        List<SizeSelector> list = new ArrayList<>();
        for (JunkGroup group : getJunkGroups()) {
            if (group.getChildCount() <= 0) {
                continue;
            }
            for (SizeSelector selector : group.getChildren()) {
                // Collects only CHECKED, non-fixed rows from non-empty groups; a parent left
                // INDETERMINATE is not included.
                if (!selector.isFixed() && selector.getCheckState() == CheckState.CHECKED) {
                    list.add(selector);
                }
            }
        }
        return list;
    }

    @Override
    public void start() {
        if (scanTask != null) {
            // Reuse path: the callback is attached and scanning is set before startScan, so items
            // from the first emission are accepted.
            scanTask.setScanCallback(this);
            scanning = true;
            scanTask.startScan();
            return;
        }
        // No task yet: one is loaded asynchronously, and onLoaded stores it and calls start again,
        // which then takes the branch above.
        ScanTaskLoader.load(AppContext.getApp(), new LoadCallback() {
            @Override
            public void onLoaded(ScanTask scanTask) {
                LegacyJunkScanner.this.scanTask = scanTask;
                // A null task ends here silently; the listener gets no error and scanning stays
                // false.
                if (LegacyJunkScanner.this.scanTask == null) {
                    return;
                }

                // The timeout is set on each newly loaded task before its scan begins.
                scanTask.setTimeout(18000);
                LegacyJunkScanner.this.start();
            }

            @Override
            public void onError(String s) {
                // A load failure reaches the listener as a RuntimeException carrying the loader's
                // message.
                listener.onScanError(new RuntimeException(s));
            }
        });
    }
}
