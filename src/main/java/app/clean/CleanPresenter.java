/*
 * Drives the junk-clean screen. It builds a JunkScanner with itself as the ScanListener, hands the
 * scanner's group list to a CleanAdapter, and keeps a running total of checked bytes (freedSize)
 * and checked items (selectedCount) as items arrive. Each found item updates the totals, the
 * adapter and the view. The end of the scan prunes checked rows, stores the total under
 * "clean_cache_size" and posts a CardUpdateEvent. showLoading later subtracts the freed amount
 * from that stored value and registers a CleanActionService with the checked selectors.
 */
package app.clean;

import android.app.Activity;

import androidx.arch.core.module.SliceComponent;
import androidx.arch.log.track.LogTracker;
import androidx.arch.util.intent.IntentUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.clean.AppCacheSizeSelector;
import com.file.explorer.clean.CleanActionService;
import com.file.explorer.clean.CleanAdapter;
import com.file.explorer.clean.JunkGroup;
import com.file.explorer.clean.SimpleSizeSelector;
import com.file.explorer.foundation.bean.SizeSelector;

import app.prefs.PrefsProvider;
import app.prefs.PrefsStore;
import app.stats.DeviceUtils;
import app.common.types.CardUpdateEvent;
import app.files.core.state.CheckState;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class CleanPresenter implements CleanContract.CleanView, ScanListener {
    public final CleanAdapter adapter;
    public final CleanContract.CleanResultView view;
    public final CleanContract.CleanPresenter scanner;
    /**
     * Bytes counted as freeable. onItemFound adds to it for checked, non-fixed items, and it is
     * replaced outright whenever the adapter reports a new size.
     */
    public long freedSize;
    public int selectedCount;
    /**
     * Guards onScanFinished so it runs once, since both the sixth done callback and a stop can
     * reach it.
     */
    public boolean finished;

    public CleanPresenter(CleanContract.CleanResultView resultView) {
        this.view = resultView;
        // The scanner gets this presenter as its listener, so every scan callback below comes back
        // through it.
        this.scanner = new JunkScanner(resultView.getContext(), this);
        List<JunkGroup> dataList = this.scanner.getJunkGroups();
        this.adapter = new CleanAdapter(dataList);
        this.adapter.setSizeListener(this::onSizeCalculated);
    }

    @Override
    public void setupList(RecyclerView list) {
        list.setAdapter(adapter);
    }

    @Override
    public void showSummary() {
        Activity activity = view.getContext();
        if (!DeviceUtils.isActivityAlive(activity)) {
            return;
        }
        // Does nothing once the activity is gone; otherwise it opens the market listing for a
        // fixed package id.
        IntentUtil.launchMarketApp(activity, "com.lorlebex.antivirus");
    }

    @Override
    public void onScanFinished() {
        if (finished) return;
        finished = true;

        // Checked rows are removed from the list before the totals are shown and saved.
        adapter.removeChecked();
        adapter.notifyDataSetChanged();

        view.updateProgress(freedSize, selectedCount);

        PrefsProvider.getStore("clean")
                .put("clean_cache_size", freedSize);

        EventBus.getDefault()
                .post(new CardUpdateEvent(
                        0, freedSize));
    }

    @Override
    public void dismiss() {
        scanner.cancel();
    }

    @Override
    public void onScanError(Throwable throwable) {
        view.onCleanStart();
        LogTracker.e("ERROR:" + throwable.getMessage());
    }

    @Override
    public void onItemFound(JunkGroup group, SizeSelector selector) {
        // Only checked, non-fixed items count: two checked items of 100 and 250 bytes give
        // freedSize 350 and selectedCount 2.
        if (selector.getCheckState() == CheckState.CHECKED
                && !selector.isFixed()) {
            freedSize += selector.getSize();
            selectedCount++;
        }

        // A failing refresh is printed and swallowed so the scan callbacks keep going.
        try {
            adapter.refreshGroup(group);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        String title = null;
        if (selector instanceof SimpleSizeSelector) {
            SimpleSizeSelector sizeSelector = (SimpleSizeSelector) selector;
            title = sizeSelector.getFilePath();
        } else if (selector instanceof AppCacheSizeSelector) {
            AppCacheSizeSelector sizeSelector = (AppCacheSizeSelector) selector;
            title = sizeSelector.title;
        } else {
            // Selectors of any other type still update the totals and adapter but produce no
            // showResult call.
            return;
        }
        boolean checked = selectedCount > 0;
        view.showResult(freedSize, checked, selector.getSize(), title);
    }

    @Override
    public void showLoading() {
        view.showError();
        adapter.collapseAll();

        PrefsStore store = PrefsProvider.getStore("clean");
        // Clamped at zero: a stored 500 with freedSize 700 stores 0, not -200.
        long result = Math.max(0L, store.getLong2("clean_cache_size") - freedSize);
        store.put("clean_cache_size", result);

        List<SizeSelector> list = scanner.getSizeSelectors();
        SliceComponent.getDefault().register(new CleanActionService(scanner.getSelectedPaths(), list));

        view.showFreedSize(freedSize);

        EventBus.getDefault()
                .post(new CardUpdateEvent(
                        0, result));
    }

    /**
     * 以下方法中，{@param scanner}从接口中获取的是扫描的实现，实际类型为JunkScanner。
     * 接口方法中暂不提供此方法。
     */
    public void stopScan() {
        if (scanner != null) {
            // Cancels the manager, then calls onScanStopped directly, which stops item intake and
            // reports the finish. The cast holds because the constructor always builds a
            // JunkScanner.
            scanner.cancel();
            ((JunkScanner) scanner).onScanStopped();
        }
    }

    public void onSizeCalculated(long size) {
        // The adapter's total replaces the running sum rather than adding to it. isCleaning tells
        // the view whether any non-empty group is checked.
        this.freedSize = size;
        view.showResult(size, scanner.isCleaning(), 0L, null);
    }

    @Override
    public void start() {
        view.onCleanFinish();
        scanner.start();
    }
}
