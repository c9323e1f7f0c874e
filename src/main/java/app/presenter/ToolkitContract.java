/*
 * Pairs a presenter, which runs an app scan and swaps fragments after a delay, with a view that
 * supplies the activity, toolbar, fragments, labels and keys.
 */
package app.presenter;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;

import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.List;

public interface ToolkitContract {

    interface Presenter {

        void setupToolbar();

        void setDarkTheme(boolean isDark);

        void cancelPending();

        /**
         * Returns how many milliseconds are left before a minimum wait measured from startTime has
         * passed.
         */
        long computeRemainingDelay(long startTime, String type);

        /**
         * Starts the scan; results arrive asynchronously instead of being returned.
         */
        void loadScanResults(Context context, String source);

        List<RunningAppInfo> getResults();

        void postDelayedRun();

        void cancelDelayed();

    }

    interface View2 {

        String getKey();

        String getType();

        AppCompatActivity getActivity2();

        String getCardTitle();

        Toolbar getToolbar();

        ToolkitConfimFragment getConfirmFragment();

        Fragment getFragment();
    }
}
