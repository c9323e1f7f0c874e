/*
 * Turns TrashScanManager results into check-list rows for the clean screen. start registers this
 * object as the manager's callback and starts the scan. Each emitted trash item becomes a
 * pre-checked selector, is added to one of six fixed groups and is passed to the listener, but
 * only while scanning is true. Six done callbacks each add one to finishedSources, and once all
 * six have arrived the listener hears that the scan finished. getSizeSelectors and isCleaning read
 * the filled groups afterwards.
 */
package app.clean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.arch.app.components.Resource;

import com.file.explorer.clean.AppCacheSizeSelector;
import com.file.explorer.clean.JunkGroup;
import com.file.explorer.clean.R;
import com.file.explorer.clean.SimpleSizeSelector;
import com.file.explorer.foundation.bean.SizeSelector;

import app.files.core.state.CheckState;
import app.trash.model.AdTrash;
import app.trash.model.ApkTrash;
import app.trash.model.AppCacheTrash;
import app.trash.model.LogTrash;
import app.trash.model.ResidualTrash;
import app.trash.model.TmpTrash;
import app.trash.scan.TrashScanCallback;
import app.trash.scan.TrashScanManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 封装扫描的实现
 */
public class JunkScanner implements CleanContract.CleanPresenter, TrashScanCallback {

    public final ScanListener listener;
    public final JunkGroup appCacheGroup;
    public final JunkGroup apkGroup;
    public final JunkGroup logGroup;
    public final JunkGroup tmpGroup;
    public final JunkGroup residualGroup;
    public final JunkGroup adGroup;
    /**
     * Fixed display order; isCleaning and getSizeSelectors walk the groups in this order.
     * Arrays.asList gives a fixed-size list.
     */
    public final List<JunkGroup> groups;
    public static final String TAG = LegacyJunkScanner.class.getSimpleName();
    public PackageManager packageManager;
    /**
     * Incremented by each of the six done callbacks; notifyIfAllFinished compares it to six.
     */
    public int finishedSources;
    /**
     * Gate for addSelector: items arriving while it is false are dropped. start sets it and
     * onScanStopped clears it.
     */
    public boolean scanning = false;
    public Context context;

    public JunkScanner(Context context, ScanListener listener) {
        this.listener = listener;
        // Only the application context is kept; start and cancel fetch the scan manager with it.
        this.context = context.getApplicationContext();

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
        // Six done callbacks feed this count: app, residual, apk, tmp, log and ad cache. Because
        // the test is >=, any extra done call notifies again, and CleanPresenter's finished flag
        // absorbs the repeats.
        if (finishedSources >= 6) {
            listener.onScanFinished();
        }
    }

    private void addSelector(JunkGroup group, SizeSelector selector) {
        if (scanning) {
            // The group is filled before the listener is told, so onItemFound and the adapter
            // already see the new child.
            group.addSelector(selector);
            listener.onItemFound(group, selector);
        }
    }

    @Override
    public void onScanError(int statusCode) {
        // The numeric status code becomes the exception message; the scanning flag is left as it
        // is.
        listener.onScanError(new RuntimeException(String.valueOf(statusCode)));
    }

    @Override
    public void onScanStopped() {
        // Cleared first so items still in flight are dropped; the finish is then reported no
        // matter how many sources completed.
        scanning = false;
        listener.onScanFinished();
    }

    @Override
    public void cancel() {
        // Only asks the manager to stop; groups, counters and the scanning flag are left untouched
        // here.
        TrashScanManager.getInstance(context).stopScan();
    }

    @Override
    public void onAdCacheDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public boolean isCleaning() {
        for (JunkGroup group : groups) {
            // A group counts only if it has children and reports itself checked; an empty checked
            // group does not make this true.
            if (group.getChildCount() > 0 && group.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAdJunkEmitOne(AdTrash junk) {

        SimpleSizeSelector selector = new SimpleSizeSelector(junk.getName(), 0);
        selector.setIconRes(R.mipmap.ic_file_apk);
        selector.setSize(junk.getSize());
        selector.setPath(junk.getPath());
        // Every emitted item starts checked, so CleanPresenter adds its size to the freeable
        // total.
        selector.setCheckState(CheckState.CHECKED);
        addSelector(adGroup, selector);
    }

    @Override
    public List<JunkGroup> getJunkGroups() {
        return groups;
    }

    @Override
    public void onTmpJunkEmitOne(TmpTrash tmpFile) {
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
    public void onResidualJunkEmitOne(ResidualTrash residual) {
        SimpleSizeSelector selector = new SimpleSizeSelector(residual.getName(), 3);
        selector.setPath(residual.getPath());
        selector.setSize(residual.getSize());
        selector.setIconRes(R.mipmap.ic_explorer_file);
        selector.setCheckState(CheckState.CHECKED);
        addSelector(residualGroup, selector);
    }

    @Override
    public List<String> getSelectedPaths() {
        return new ArrayList<>();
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
    public void onResidualScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onLogJunkEmitOne(LogTrash logFile) {
        String message = "onLogJunkEmitOne: " + logFile.getName() + "ThreadName" + Thread.currentThread().getName();

        SimpleSizeSelector selector = new SimpleSizeSelector(logFile.getName(), 1);
        selector.setPath(logFile.getPath());
        selector.setSize(logFile.getSize());
        selector.setIconRes(R.mipmap.ic_explorer_file);
        selector.setCheckState(CheckState.CHECKED);
        addSelector(logGroup, selector);
    }

    @Override
    public void onAppCacheEmitOne(AppCacheTrash cache) {
        String packageName = cache.getPackageName();

        AppCacheSizeSelector selector = new AppCacheSizeSelector(packageManager, cache.getAppInfo());
        selector.setSelectable(false);
        selector.setPackageName(cache.getPackageName());
        selector.setPath(cache.getPath());
        // The selector is built and filled before this package-name test. A package whose name
        // contains "gallery" is dropped after that work and never reaches the group or the
        // listener.
        if (cache.getPackageName().contains("gallery")) {
            return;
        }
        selector.setPackageName(packageName);

        String message = "onCacheJunkEmitOne: " + cache.getSize();

        selector.setSize(cache.getSize());
        selector.setCheckState(CheckState.CHECKED);
        addSelector(appCacheGroup, selector);

    }

    @Override
    public void onAppScanDone() {
        finishedSources++;
        notifyIfAllFinished();
    }

    @Override
    public void onApkJunkEmitOne(ApkTrash apk) {
        String message = "onApkJunkEmitOne: " + apk.getName() + "ThreadName" + Thread.currentThread().getName();
        SimpleSizeSelector selector = new SimpleSizeSelector(apk.getName(), 5);
        selector.setIconRes(R.mipmap.ic_file_apk);
        selector.setPath(apk.getPath());
        selector.setSize(apk.getSize());
        selector.setCheckState(CheckState.CHECKED);
        addSelector(apkGroup, selector);
    }

    @Override
    public List<SizeSelector> getSizeSelectors() {
        List<SizeSelector> list = new ArrayList<>();
        for (JunkGroup group : getJunkGroups()) {
            // Empty groups are skipped. Within the rest only CHECKED, non-fixed children are kept,
            // so UNCHECKED and INDETERMINATE rows are left out.
            if (group.getChildCount() <= 0) {
                continue;
            }
            for (SizeSelector selector : group.getChildren()) {
                if (!selector.isFixed() && selector.getCheckState() == CheckState.CHECKED) {
                    list.add(selector);
                }
            }
        }
        return list;
    }


    @Override
    public void start() {
        TrashScanManager manager = TrashScanManager.getInstance(context);
        manager.setCallback(this);
        manager.startScan();

        // scanning turns true only after startScan returns, and addSelector accepts items from
        // then on.
        scanning = true;
    }
}
