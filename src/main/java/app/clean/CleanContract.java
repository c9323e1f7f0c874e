/*
 * Declares the contracts of the cleaning feature. The presenter starts and cancels cleaning and
 * exposes junk groups, selected paths and size selectors. The cleaning view shows loading, a list
 * and a summary. The result view receives the start, progress, freed-size, result, error and
 * finish events and supplies its Activity.
 */
package app.clean;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.clean.JunkGroup;
import com.file.explorer.foundation.bean.SizeSelector;

import app.base.mvp.BaseLifecycle;

import java.util.List;

public interface CleanContract {
    interface CleanPresenter {
        void cancel();

        boolean isCleaning();

        List<JunkGroup> getJunkGroups();

        List<String> getSelectedPaths();

        List<SizeSelector> getSizeSelectors();

        void start();
    }

    interface CleanView extends BaseLifecycle {
        void dismiss();

        void setupList(RecyclerView view);

        void showLoading();

        void showSummary();
    }

    interface CleanResultView {
        void onCleanStart();

        void updateProgress(long size, int toDo);

        void showResult(long size, boolean suggest, long times, String entry);

        void showFreedSize(long size);

        void onCleanFinish();

        void showError();

        Activity getContext();
    }
}
