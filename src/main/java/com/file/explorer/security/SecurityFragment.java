/*
 * Runs an app security scan through ScanManager, animates its progress, and then moves to either a
 * list of infected apps or a shared result screen. Scan callbacks turn progress into messages for
 * a main-looper Handler, spaced at least updateIntervalMs apart. The handler updates the bar and
 * text and collects items with a virus type of 6 or more. The end of the scan comes from the last
 * progress item, onScanFinished or a 15 s timeout, and each of these calls finishPendingScan. A
 * clean event shows a persuade dialog, and while the dialog is up the completion animation waits
 * for the dismiss listener. onActivityCreated relies on the views bound in onViewCreated, and
 * EventBus registration there is undone in onDestroy.
 */
package com.file.explorer.security;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.module.SliceComponent;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;

import app.persuade.PersuadeDialog;
import app.prefs.PrefsProvider;
import app.stats.Analytics;
import app.explorer.core.scan.ScanManager;
import app.common.types.Marker;
import app.common.types.TaggedValue;
import app.scan.cloud.model.AppInfo;
import app.scan.cloud.model.PackageScanInfo;
import app.scan.client.ScanListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class SecurityFragment extends BasicRxFragment {
    private View scanGroupView;
    private TextView scanStateView;
    private TextView scanInfoView;
    private TextView progressNumView;
    private TextView scanTitleView;
    private ProgressBar progressBar;
    private LinearLayout progressNumLayout;
    private LottieAnimationView lottieView;
    /**
     * Minimum spacing between progress updates. It starts at 200 ms and is divided down by
     * onScanCount for large scans.
     */
    private long updateIntervalMs = 200;
    /**
     * Progress message: arg1 is the current index, arg2 the total, and obj the scanned AppInfo.
     */
    private static final int MSG_PROGRESS = 0;
    /**
     * Sent once, 15 s after the scan starts. It is removed by the first progress, a result, a
     * failed end, a cancel or a stop.
     */
    private static final int MSG_TIMEOUT = 3;
    /**
     * Lets the first progress callback cancel the timeout once, without repeating that on every
     * later item.
     */
    private boolean firstResultReceived = false;
    /**
     * Items with virus type 6 or above. When it is non-empty, completion opens the result list
     * instead of the shared result screen.
     */
    private List<AppInfo> infectedItems = new ArrayList<>();
    /**
     * True while the persuade dialog from a clean event is shown. While it is true,
     * finishPendingScan does not start the completion animation.
     */
    private boolean cleaning = false;
    /**
     * Set by cancel and stop and cleared by onScanStarted. While it is set, incoming and queued
     * progress is ignored.
     */
    private boolean scanFinished;
    /**
     * Set only by the timeout message and reported as end_reason "timeOut" in the end event.
     */
    private boolean timedOut;
    /**
     * Uptime of the last progress message sent or scheduled. Throttling spaces messages from it,
     * and onScanFinished posts its finish step at this time.
     */
    private long lastUpdateTime;
    private String fromSource;
    /**
     * Wall-clock start of the scan, used to report duration in seconds.
     */
    private long startTime;
    private String resultType;
    /**
     * True when the first-run intro animation is playing; onScanStarted then swaps in the normal
     * scanning animation.
     */
    private boolean showingInitAnimation;

    /**
     * Bound to the main looper, so progress and timeout handling run on the main thread and may
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
            case MSG_PROGRESS:
                if (!scanFinished) {
                    updateProgress(msg.arg1, msg.arg2, (AppInfo) msg.obj);
                    // Index equal to total marks the last item, so the scan is finished here
                    // without waiting for onScanFinished.
                    if (msg.arg1 == msg.arg2) {
                        finishPendingScan();
                    }
                }
                break;
            case MSG_TIMEOUT:
                // The timeout clears and stops the scan itself, then finishes with whatever
                // progress was reached.
                timedOut = true;
                ScanManager.getInstance(context.getApplicationContext()).clearScan();
                ScanManager.getInstance(context.getApplicationContext()).stopScan();
                finishPendingScan();

                break;
        }
        return true;
    });

    /**
     * Common end step for the last item, the timeout and onScanFinished. Whether or not the
     * animation starts now, finishPending records that the end was reached, for the dismiss
     * listener of a clean dialog.
     */
    private void finishPendingScan() {
        if (!cleaning) {
            showCompletionAnimation();
        }
        finishPending = true;
    }

    private boolean finishPending = false;

    /**
     * Posts the result runnable. The runnable checks resultShown itself, so repeated events
     * replace the screen at most once.
     */
    @Subscribe
    public void onResultEvent(Marker event) {
        Handler handler = new Handler();
        handler.removeCallbacks(showResultRunnable);
        handler.post(showResultRunnable);
    }

    /**
     * Handles the TaggedValue posted by the activity's back handling. It marks cleaning and shows
     * a persuade dialog: stopping it finishes the activity, and dismissing it resumes the
     * animation and plays the completion animation if the end was reached meanwhile.
     */
    @Subscribe
    public void onCleanEvent(TaggedValue event) {
        cleaning = true;
        PersuadeDialog persuadeDialog = new PersuadeDialog(context);
        persuadeDialog.setType("SECURITY");
        persuadeDialog.setStopListener(() -> {
            activity.finish();
        });
        persuadeDialog.setDismissListener(() -> {
            lottieView.resumeAnimation();
            cleaning = false;
            if (finishPending) {
                showCompletionAnimation();
            }
        });
        persuadeDialog.show();
        // Progress still queued keeps running during the dialog and may reach the end, setting
        // finishPending. With none queued, the animation is paused until dismissal and
        // finishPending is cleared.
        if (!handler.hasMessages(MSG_PROGRESS)) {
            lottieView.pauseAnimation();
            finishPending = false;
        }
    }

    /**
     * Set by startResultTransition only when an AppModuleService exists. While it is null the
     * result runnable does nothing.
     */
    private Fragment resultFragment;

    private boolean resultShown = false;

    /**
     * Only acts while the fragment is attached and a result fragment exists. It places the result
     * in the activity's content slot, which the activity's back handling checks.
     */
    private Runnable showResultRunnable = () -> {
        if (SecurityFragment.this.isAdded() && resultFragment != null && !resultShown) {
            resultShown = true;
            //replace to result fragment
            getParentFragmentManager().beginTransaction().replace(android.R.id.content, resultFragment, "cleanToResult").commitAllowingStateLoss();
        }
    };

    /**
     * Hides the scan info, fills the bar, then plays the completion animation once. When that
     * animation ends, it logs and opens either the infected list or the result transition.
     */
    private void showCompletionAnimation() {
        scanGroupView.setVisibility(View.GONE);
        // The bar can still be indeterminate when the end comes by timeout before onScanStarted.
        if (progressBar.isIndeterminate()) progressBar.setIndeterminate(false);
        int max = progressBar.getMax();
        int cur = progressBar.getProgress();
        // Only a partly filled bar is animated to full over 200 ms and then hidden with the title.
        // A bar already at max is left shown as it is.
        if (cur != max) {
            ValueAnimator valueAnimator =
                    ValueAnimator.ofInt(cur, max).setDuration(200);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    progressBar.setVisibility(View.GONE);
                    scanTitleView.setVisibility(View.GONE);
                }
            });
            valueAnimator.addUpdateListener(animation -> {
                int progress = (Integer) animation.getAnimatedValue();
                progressBar.setProgress(progress);
            });
            valueAnimator.start();
        }
        lottieView.cancelAnimation();
        // A repeat count of 0 plays the completion animation once, so onAnimationEnd fires and
        // moves on.
        lottieView.setRepeatCount(0);
        lottieView.setAnimation("completed/data.json");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Analytics.logEvent(context, "security_scanresult_pv", "from", fromSource);
                if (infectedItems != null && infectedItems.size() > 0) {
                    Analytics.logEvent(context, "security_virus_show", "from", fromSource);
                    showResultList(infectedItems);
                } else {
                    startResultTransition();
                }
            }
        });
        progressNumLayout.setVisibility(View.GONE);
        lottieView.playAnimation();
        // The state text is shown only when no infected items were found.
        if (infectedItems == null || infectedItems.size() <= 0) {
            scanStateView.setVisibility(View.VISIBLE);
        }
        HashMap<String, String> params = new HashMap<>();
        if (timedOut) {
            params.put("end_reason", "timeOut");
        } else {
            params.put("end_reason", "normal");
        }
        // Elapsed seconds with one decimal, e.g. 12345 ms gives "12.3".
        params.put("duration", String.format(Locale.ENGLISH, "%.1f", (float) (System.currentTimeMillis() - startTime) / 1000));
        Analytics.logEventWithParams(context, "security_initial_end", params);
    }

    /**
     * Sets up the shared result screen with SECURITY arguments and shows an interstitial when
     * allowed. With resultType "outapp" no ad is shown, and show_ad is passed as false.
     */
    private void startResultTransition() {
        boolean showAd = true;
        //If resultType is "outapp",do not show ad
        if (TextUtils.equals(resultType,"outapp")){
            showAd = false;
        }
        AppModuleService service = SliceComponent.getDefault().getSlice(AppModuleService.class);
        if (service != null) {
            resultFragment = service.getMainFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("_id", 2);
            bundle.putString("function", "SECURITY");
            bundle.putString("from", fromSource);
            bundle.putString("to_result_type", resultType);
            bundle.putBoolean("show_ad", showAd);
            resultFragment.setArguments(bundle);
        }
        long delay = 0;
        String placement = getString(R.string.PFM_ResultPage_Security_interstital);
        InterstiAdService adService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
        // When an interstitial is shown, the screen change is delayed 500 ms; otherwise it is
        // posted with no delay.
        if (showAd && adService != null && adService.canShowInterstitial("SECURITY", placement)) {
            adService.showInterstitial(getActivity(), "SECURITY", placement);
            delay = 500;
        }
        handler.postDelayed(showResultRunnable, delay);
    }

    /**
     * Percent uses integer division, e.g. cur 3 of total 12 gives 25, and 5 of 12 gives 41. total
     * must be positive. The text shows the app label, or the package name if the package is not
     * found, or the file path when there is no package name. If none of these is available, the
     * text is left as it was.
     */
    public void updateProgress(int cur, int total, AppInfo appInfo) {
        if (appInfo.getVirusType() >= 6) {
            infectedItems.add(appInfo);
        }
        int progress = cur * 100 / total;
        progressNumView.setText(percentFormat.format(progress));
        progressBar.setProgress(progress);
        String packageName = appInfo.getPackageName();
        PackageManager pm = activity.getPackageManager();
        if (!TextUtils.isEmpty(packageName)) {
            try {
                System.currentTimeMillis();
                ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                CharSequence label = pm.getApplicationLabel(ai);
                scanInfoView.setText(label);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                scanInfoView.setText(packageName);
            }
            return;
        }
        String path = appInfo.getFilePath();
        if (!TextUtils.isEmpty(path)) {
            scanInfoView.setText(path);
        }
    }

    /**
     * Pattern "0" prints the whole percent with no decimals.
     */
    private DecimalFormat percentFormat = new DecimalFormat("0");

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered so onResultEvent and onCleanEvent receive posts; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            fromSource = getArguments().getString("from");
            resultType = getArguments().getString("to_result_type");
        }
        scanTitleView = view.findViewById(R.id.scan_title);
        scanGroupView = view.findViewById(R.id.scan_group);
        progressNumLayout = view.findViewById(R.id.progress_num_layout);
        scanInfoView = view.findViewById(R.id.scan_info);
        scanStateView = view.findViewById(R.id.tv_scan_state);
        progressBar = view.findViewById(R.id.progressBar);
        lottieView = view.findViewById(R.id.lottieView);
        progressNumView = view.findViewById(R.id.tv_progress);
        // The scanning animation loops until showCompletionAnimation cancels it.
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        progressNumView.setText(percentFormat.format(0));
    }

    @Nullable
    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first-run flag defaults to true and is written false at once, so the intro animation
        // plays only on the first visit.
        boolean isFirstIn = PrefsProvider.getStore("security").getBoolean("first_security", true);
        if (isFirstIn) {
            showingInitAnimation = true;
            lottieView.setImageAssetsFolder("security_init/images");
            lottieView.setAnimation("security_init/data.json");
            scanTitleView.setText(R.string.security_init_title);
            PrefsProvider.getStore("security").put("first_security", false);
        } else {
            progressNumLayout.setVisibility(View.VISIBLE);
            progressNumView.setVisibility(View.VISIBLE);
            lottieView.setImageAssetsFolder("security/images");
            lottieView.setAnimation("security/data.json");
        }
        Analytics.logEvent(context, "security_initial_pv", "from", fromSource);
        lottieView.playAnimation();
        progressBar.setIndeterminate(true);
        startTime = System.currentTimeMillis();
        ScanManager scanManager = ScanManager.getInstance(context);
        //time out the scan if no progress arrives in time
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000);
        Analytics.logEvent(context, "security_scanning_pv", "from", fromSource);
        scanManager.startScan(new ScanListener() {
            @Override
            public void onScanCanceled() {
                // Cancel and stop only mark the scan finished and drop the timeout; they do not
                // show completion.
                scanFinished = true;
                if (handler != null) handler.removeMessages(MSG_TIMEOUT);
            }

            @Override
            public void onScanFinished(int progress) {
                if (handler != null) handler.removeMessages(MSG_TIMEOUT);
                // Runs after the queued progress; a queued last item or an earlier completion
                // already covers this.
                handler.postAtTime(() -> {
                    if (!finishPending) {
                        finishPendingScan();
                    }
                }, lastUpdateTime);
            }

            @Override
            public void onScanResult(List<AppInfo> list) {
                // Results only cancel the timeout; the list itself is not used here.
                if (handler != null) handler.removeMessages(MSG_TIMEOUT);
            }

            @Override
            public void onScanStopped() {
                scanFinished = true;
                if (handler != null) handler.removeMessages(MSG_TIMEOUT);
            }

            @Override
            public void onScanProgress(int cur, int total, @NonNull AppInfo appInfo) {
                // now is read before the finished check, but the finished check still blocks any
                // new message.
                if (!firstResultReceived && handler != null) {
                    handler.removeMessages(MSG_TIMEOUT);
                    firstResultReceived = true;
                }
                long now = SystemClock.uptimeMillis();
                if (scanFinished) return;
                Message msg = handler.obtainMessage(MSG_PROGRESS, appInfo);
                msg.arg1 = cur;
                msg.arg2 = total;
                // If an interval has passed, the update is sent now. Otherwise it is queued an
                // interval past the last one. E.g. interval 200, last 1000, now 1050:
                // queued at 1200, and last becomes 1200.
                if ((now - lastUpdateTime) >= updateIntervalMs) {
                    lastUpdateTime = now;
                    msg.sendToTarget();
                } else {
                    handler.sendMessageAtTime(msg, lastUpdateTime + updateIntervalMs);
                    lastUpdateTime += updateIntervalMs;
                }
            }

            @Override
            public void onScanCount(int max, List<PackageScanInfo> list) {
                // Scales the interval to the item count: max 250 gives (300)/100 = 3, so 200
                // becomes 66 ms. Under 50 items the multiple is 0 and the interval stays as it is.
                int multiple = (max + 50) / 100;
                if (multiple < 1) return;
                updateIntervalMs = updateIntervalMs / multiple;
            }

            @Override
            public void onScanStarted() {
                scanFinished = false;
                // The bar becomes determinate with max 100, matching the percent computed in
                // updateProgress.
                progressBar.setIndeterminate(false);
                progressBar.setMax(100);
                //switch lottie data of normal scanning
                if (showingInitAnimation) {
                    // The intro is swapped for the scanning animation only if it is still playing.
                    if (lottieView.isAnimating()) {
                        lottieView.cancelAnimation();
                        lottieView.setImageAssetsFolder("security/images");
                        lottieView.setAnimation("security/data.json");
                        lottieView.playAnimation();
                    }
                }
                progressNumLayout.setVisibility(View.VISIBLE);
                scanTitleView.setText(R.string.security_scan_title);
                // Baseline for throttling, so a progress arriving within one interval of the start
                // is queued at start plus the interval.
                lastUpdateTime = SystemClock.uptimeMillis();
            }
        });
    }

    /**
     * Puts the infected-app list in this fragment's own container, unlike the shared result
     * screen, which goes into the content slot.
     */
    private void showResultList(List<AppInfo> appInfos) {
        SecurityResultFragment resultFragment = new SecurityResultFragment();
        resultFragment.populateGroups(fromSource, appInfos);
        getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, resultFragment, SecurityResultFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Stops and clears the scan and drops every queued message and runnable, including a
        // pending timeout or result change.
        super.onDestroy();
        ScanManager.getInstance(context).stopScan();
        ScanManager.getInstance(context).clearScan();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        // The animation is cancelled before the view goes away.
        lottieView.cancelAnimation();
        super.onDestroyView();
    }
}
