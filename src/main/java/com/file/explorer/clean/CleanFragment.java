/*
 * Hosts the junk scan and clean screen and acts as the view for CleanPresenter. View setup
 * registers on EventBus, posts a 15-second timeout that stops the scan and lets the presenter
 * build the list; onActivityCreated records the start time and starts the presenter. When
 * updateProgress delivers results, an empty result schedules the result page so the screen stays
 * up at least three seconds, while junk enables the clean button and completes the progress bar. A
 * TaggedValue event opens a PersuadeDialog whose choices depend on hasJunk. showFreedSize slides
 * the rows off screen and then replaces this fragment with CleanResultFragment.
 */
package com.file.explorer.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.ui.drawables.builder.ShapeDrawableBuilder;
import androidx.arch.utils.UnitUtils;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.file.explorer.foundation.base.BasicRxFragment;

import app.persuade.PersuadeDialog;
import app.stats.Analytics;
import app.stats.AppActions;
import app.stats.DeviceUtils;
import app.clean.CleanPresenter;
import app.clean.FileSizeUtil;
import app.clean.CleanContract;
import app.common.types.TaggedValue;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CleanFragment extends BasicRxFragment implements View.OnClickListener, CleanContract.CleanResultView {

    /**
     * Minimum time from startTime before an empty scan moves on to the result page.
     */
    public static final long SHOW_DELAY_MILLIS = 3000;
    public Button cleanButton;
    public TextView sizeText;
    public TextView unitText;
    public TextView scanText;
    public RecyclerView recyclerView;
    public View header;
    public ValueAnimator progressAnimator;
    public ValueAnimator colorAnimator;
    public String fromPage;
    public String resultType;
    public ProgressBar progressBar;


    public CleanContract.CleanView presenter;

    /**
     * Set once results are in; showResult re-enables the button only after this, and
     * scheduleResult posts the result page only after this.
     */
    public boolean cleanReady = false;
    /**
     * True while the TaggedValue dialog is up so updateProgress does not post the result page
     * under it; scheduleResult clears it.
     */
    public boolean confirmPending = false;
    /**
     * Picks the dialog mode; set when a scan finds junk and cleared when cleaning is confirmed.
     */
    public boolean hasJunk = false;
    public long startTime;
    public long junkSize = 0;
    public int junkCount = 0;
    /**
     * Only used to log why the scan ended.
     */
    public boolean timedOut = false;

    /**
     * Posted on cleanButton, so removeCallbacks on that same view cancels it.
     */
    public final Runnable showResultRunnable = () -> showResultPage(junkSize, junkCount);

    /**
     * Posted during view setup; updateProgress removes it when results arrive first, otherwise it
     * marks the timeout and stops the scan.
     */
    public final Runnable timeoutRunnable = () -> {
        timedOut = true;
        ((CleanPresenter) presenter).stopScan();
    };

    @Nullable
    @Override
    public Activity getContext() {
        return activity;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroy, so events can arrive until the fragment itself
        // is destroyed.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            fromPage = getArguments().getString("from");
            resultType = getArguments().getString("to_result_type");
        }

        setupToolbar(view);

        recyclerView = view.findViewById(R.id.expandListView);
        GradientDrawable cardBackground = ShapeDrawableBuilder.newBuilder().solidColor(-1)
                .radius(UnitUtils.dp2px(8.0F)).shapeType(GradientDrawable.RECTANGLE).build();
        recyclerView.setBackground(cardBackground);

        cleanButton = view.findViewById(R.id.oneKeyButton);
        // Stays disabled until finishProgress, or showResult after results are in, enables it.
        cleanButton.setEnabled(false);
        progressBar = view.findViewById(R.id.progressBar);

        scanText = view.findViewById(R.id.startScan);
        sizeText = view.findViewById(R.id.sizeDisplay);
        unitText = view.findViewById(R.id.sizeUnit);
        header = view.findViewById(R.id.cleanDisplayHeader);
        // Removed again by updateProgress and onDestroy through this same header view.
        header.postDelayed(timeoutRunnable, 15_000);

        cleanButton.setOnClickListener(this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        presenter = new CleanPresenter(this);
        presenter.setupList(recyclerView);
    }


    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clean, container, false);
    }

    private void setupToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.clean_junk_clean);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.oneKeyButton) {
            confirmClean();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Base for the three-second minimum and for the logged scan duration.
        startTime = System.currentTimeMillis();
        presenter.start();
    }

    @Subscribe
    public void onCleanEvent(TaggedValue event) {
        confirmPending = true;
        PersuadeDialog dialog = new PersuadeDialog(context);
        dialog.setType("CLEAN");
        if (hasJunk) {
            dialog.setMode(1);
            dialog.setStopListener(() -> {
                confirmClean();
                dialog.dismiss();
            });
            dialog.setContinueListener(() -> activity.finish());
        } else {
            dialog.setMode(0);
            dialog.setStopListener(() -> activity.finish());
            dialog.setDismissListener(this::scheduleResult);
            cleanButton.removeCallbacks(showResultRunnable);
        }
        dialog.show();
    }

    private void scheduleResult() {
        // Only posts once results are in and no junk size is known. Example: dismissed 1200 ms
        // after start gives a 1800 ms delay; after 5000 ms the delay is 0.
        if (cleanReady && junkSize <= 0) {
            long timeDelta = System.currentTimeMillis() - startTime;
            long applyTime = SHOW_DELAY_MILLIS > timeDelta ? SHOW_DELAY_MILLIS - timeDelta : 0;
            cleanButton.postDelayed(showResultRunnable, applyTime);
        }
        confirmPending = false;
    }

    /**
     * The arguments are built before isAdded is checked, so a detached fragment just skips the
     * transaction; commitAllowingStateLoss lets the swap go ahead even after state was saved.
     */
    private void showResultPage(long size, int count) {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        Analytics.logEvent(context, "clean_cleaning_pv", "from", fromPage);
        CleanResultFragment fragment = new CleanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("size", size);
        bundle.putInt("count", count);
        bundle.putString("from", fromPage);
        bundle.putString("to_result_type", resultType);
        fragment.setArguments(bundle);
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, fragment, CleanResultFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void showResult(long totalSize, boolean hasLeftItems, long totalCount, String currPath) {
        String scanProgress = getString(R.string.scan_progress);
        // The button is turned off when there is nothing to act on, but turned back on only once
        // cleanReady is set, so it stays off during the scan.
        boolean isActionNeeded = totalSize > 0 || hasLeftItems;

        if (!isActionNeeded) {
            cleanButton.setEnabled(false);
        } else if (cleanReady) {
            cleanButton.setEnabled(true);
        }

        if (currPath != null) {
            // scan_progress is used as a format string with the current path as its argument.
            scanText.setText(String.format(scanProgress, currPath));
        }

        FileSizeUtil.FormattedSize formattedSize = FileSizeUtil.formatSize(totalSize);
        sizeText.setText(formattedSize.value);
        unitText.setText(formattedSize.unit);
    }


    @SuppressLint("RestrictedApi")
    private void animateHeaderColor(int fromColor, int toColor, long duration) {
        // A running animation is ended rather than cancelled, so its final color is applied before
        // the new one starts.
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.end();
        }

        colorAnimator = ValueAnimator.ofInt(fromColor, toColor);
        // ArgbEvaluator blends each color channel; ofInt alone would step through the packed int
        // and give wrong colors in between.
        colorAnimator.setEvaluator(ArgbEvaluator.getInstance());
        colorAnimator.addUpdateListener(animation -> {
            int animatedValue = (int) animation.getAnimatedValue();
            header.setBackgroundColor(animatedValue);
            // setStatusBarColor exists only from API 21, so older devices tint just the header.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(animatedValue);
            }
        });
        colorAnimator.setDuration(duration);
        colorAnimator.start();
    }

    @Override
    public void showFreedSize(long freedSize) {
        cleanButton.setEnabled(false);
        // After 200 ms each visible row slides one screen width left over 300 ms. The start delay
        // is 600 × (1 + d^5) with d = i / childCount − 1, rising from 0 for the first row toward
        // 600 ms. Example with 4 rows: i = 1 gives d = −0.75 and a delay of about 457 ms.
        cleanButton.postDelayed(() -> {
            int childCount = recyclerView.getChildCount();
            int targetX = -getResources().getDisplayMetrics().widthPixels;
            final long time = 600;
            for (int i = 0; i < childCount; i++) {
                View child = recyclerView.getChildAt(i);
                float deltaScale = (((float) i) / childCount) - 1.0f;
                child.animate().translationX(targetX).setDuration(300).setStartDelay((int) (time * (1f + deltaScale * deltaScale * deltaScale * deltaScale * deltaScale))).start();
            }
        }, 200);
        // The result page follows 1200 ms after the call, with the freed size and the count from
        // the last scan.
        cleanButton.postDelayed(() -> showResultPage(freedSize, junkCount), 1200);
    }


    private void finishProgress() {
        recyclerView.setEnabled(true);
        cleanButton.setEnabled(true);
        cleanReady = true;

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.end();
        }
        // Picks up from 75, where the animation in onCleanFinish stops, and fills to 100 in 600
        // ms.
        progressAnimator = ValueAnimator.ofInt(75, 100);
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.addUpdateListener(animation -> {
            progressBar.setProgress(((Integer) animation.getAnimatedValue()).intValue());

        });
        progressAnimator.setDuration(600);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled finish still hides the bar, so it is not left visible at a partial
                // value.
                onAnimationEnd(animation);
            }

        });
        progressAnimator.start();
    }


    private void confirmClean() {
        Analytics.logEvent(context, "clean_confirm_click", "from", fromPage);
        presenter.showLoading();
        // Cleared so a later TaggedValue event shows the dialog in its no-junk mode.
        hasJunk = false;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.dismiss();
        }
        if (header != null) {
            header.removeCallbacks(timeoutRunnable);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void updateProgress(long totalSize, int totalCount) {
        // Results have arrived, so the 15-second timeout must no longer stop the scan.
        header.removeCallbacks(timeoutRunnable);
        this.junkSize = totalSize;
        this.junkCount = totalCount;
        scanText.setVisibility(View.GONE);

        long delta = System.currentTimeMillis() - startTime;
        HashMap<String, String> valueMap = new HashMap<>();
        if (timedOut) {
            valueMap.put("end_reason", "timeOut");
        } else {
            valueMap.put("end_reason", "normal");
        }

        // Seconds with one decimal and an English locale for the decimal point. Example: 2345 ms
        // gives 2.3.
        valueMap.put("duration", String.format(Locale.ENGLISH, "%.1f", ((float) delta) / 1000));
        Analytics.logEventMap(context, "clean_scan_end", valueMap);

        Analytics.logEvent(context, "clean_scanresult_pv", "from", fromPage);

        // Nothing found: the result page is posted for the rest of the three-second minimum,
        // unless the dialog is up, in which case scheduleResult posts it when the dialog is
        // dismissed.
        if (totalSize <= 0 && totalCount == 0) {
            if (!confirmPending) {
                long appTime = delta;
                cleanButton.postDelayed(showResultRunnable, SHOW_DELAY_MILLIS > appTime ? SHOW_DELAY_MILLIS - appTime : 0);
            }
            cleanReady = true;
            return;
        }

        hasJunk = true;
        cleanButton.setText(R.string.app_clean_up);
        finishProgress();
        // 500 × 1024 × 1024 = 524,288,000 bytes; above that the header animates to a second color
        // over 1.6 s.
        if (totalSize > 500 * 1024 * 1024) {
            animateHeaderColor(0xFF9A4FD6, 0xFFEE5151, 1600);
        }

    }

    @Override
    public void onCleanFinish() {
        Analytics.logEvent(context, "clean_scanning_pv", "from", fromPage);
        recyclerView.setEnabled(false);
        cleanButton.setText(R.string.clean_action_scanning);
        animateHeaderColor(0xFF354395, 0xFF9A4FD6, 3_000);

        progressAnimator = ValueAnimator.ofInt(0, 75);
        progressAnimator.addUpdateListener(animation ->
                progressBar.setProgress(((Integer) animation.getAnimatedValue()).intValue()));
        progressAnimator.setDuration(3_000);
        progressAnimator.start();
    }

    @Override
    public void onCleanStart() {
        cleanButton.setEnabled(false);
        cleanButton.setText(R.string.error_title);

        Runnable callback = () -> {
            AppActions.showToastResource(R.string.error_title);
            finishProgress();
        };

        if (DeviceUtils.isActivityAlive(activity)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(callback);
            } else {
                callback.run();
            }
        }
    }

    @Override
    public void showError() {
        // Dropping the item animator stops all item animations on the list.
        recyclerView.setItemAnimator(null);
    }
}
