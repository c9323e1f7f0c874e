/*
 * Base for toolkit card fragments. It reads the app count and the real-function flag from its
 * arguments and derives a per-app interval from them. It builds a result fragment and swaps it
 * over android.R.id.content once. The host activity must implement Described (cast in onAttach),
 * and killBackgroundApps casts it to ToolkitMasterActivity. showResultPage sets resultFragment, so
 * it has to run before showResultRunnable fires through scheduleShowResult.
 */
package com.file.explorer.manager.space.clean.card.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.service.Router;

import com.file.explorer.foundation.base.BaseFragment;
import com.file.explorer.manager.space.clean.card.ToolKitResultFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

import app.contract.Described;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.util.List;

public abstract class BaseCardFragment extends BaseFragment {//可以被切换的Card，可以在一个容器中被替换，不同工具的实现方式，这个类作为父类可以约束其中的方法
    /**
     * Lower bound for appCount * intervalMs; onCreate raises intervalMs to meet it.
     */
    public static final long MIN_DURATION_MS = 3 * 1000;
    public int appCount;
    public boolean realFunction;
    /**
     * Default delay per app, used as is when the apps already fill MIN_DURATION_MS.
     */
    public long intervalMs = 300;

    public Described cardHost;
    public ToolKitResultFragment resultFragment;
    /**
     * Lets the runnable add the result fragment only once, even when both showResultPage and
     * scheduleShowResult post it.
     */
    public boolean resultShown = false;

    public Runnable showResultRunnable = () -> {
        // The isAdded check keeps getParentFragmentManager from being called on a detached
        // fragment.
        if (isAdded() && !resultShown) {
            resultShown = true;
            getParentFragmentManager()//在这里把最后的结果界面添加到容器上
                    .beginTransaction()
                    .replace(android.R.id.content, resultFragment, ToolKitResultFragment.class.getName())//交给了最后显示的结果
                    .commitAllowingStateLoss();//注意提交的方式
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {//首先在上下文中初始化
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement Described.
        cardHost = (Described) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getDefault().injectQueryData(this);

        Bundle bundle = getArguments();
        if (null != bundle) {
            appCount = bundle.getInt("app_counts");
            // Caps the count at 30 apps, which also caps the total of 30 * intervalMs.
            if (appCount > 30) appCount = 30;
            realFunction = bundle.getBoolean("real_function");
            long min = appCount * intervalMs;
            // With 5 apps, 5 * 300 = 1500 is below 3000, so intervalMs becomes 3000 / 5 = 600.
            // With 20 apps, the total is 6000 and 300 stays. The appCount > 0 test avoids dividing
            // by zero. Integer division can fall just short: 7 apps give 428 ms, 2996 ms in total.
            if (appCount > 0 && min < MIN_DURATION_MS) {
                intervalMs = MIN_DURATION_MS / appCount;//总时长不少于MIN_DURATION_MS
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public abstract void startScanning();//等待子类去实现

    /**
     * Posts the runnable to the main looper with no delay; resultShown stops a second run from
     * adding the page again.
     */
    public void scheduleShowResult() {//立即显示结果界面
        Handler handler = new Handler();
        handler.removeCallbacks(showResultRunnable);
        handler.post(showResultRunnable);
    }

    /**
     * Builds the result fragment's arguments, with bytes under "_id" and the host's key as "from"
     * (or "toolkit" with no host). The ad is turned off only when no apps were counted and the
     * host's display name is "outapp".
     */
    public void showResultPage(final int bytes, final String function) {
        String fromKey = "inapp";
        if (null != cardHost) {
            fromKey = cardHost.getDisplayName();
        }
        boolean showAd = true;
        if (appCount <= 0 && TextUtils.equals(fromKey, "outapp")) showAd = false;
        resultFragment = new ToolKitResultFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("_id", bytes);
        arguments.putString("function", function);
        arguments.putString("from", null != cardHost ? cardHost.getKey() : "toolkit");
        arguments.putString("to_result_type", fromKey);
        arguments.putBoolean("show_ad", showAd);
        resultFragment.setArguments(arguments);
        // isChecked is only called when showAd is true. In ToolkitMasterActivity that call shows
        // the interstitial when allowed, and the result page then follows 500 ms later instead of
        // at once.
        long delay = null != cardHost && showAd && cardHost.isChecked() ? 500 : 0;

        new Handler().postDelayed(showResultRunnable, delay);
    }

    /**
     * Takes the selection from ToolkitMasterActivity and calls killBackgroundProcesses on each
     * package. The first exception ends the loop and is only printed.
     */
    public void killBackgroundApps() {//清除后台应用，提取需要清除的应用列表，并且清除后台进程
        List<RunningAppInfo> appsInfo = ((ToolkitMasterActivity)getActivity()).getSelectedApps();
        if (null != appsInfo) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            try {
                for (RunningAppInfo appInfo : appsInfo) {
                    // 这个方法需要<uses-permission android:name="android.permission.KILL_BACKGROUND_PROCESSES"/>权限
                    am.killBackgroundProcesses(appInfo.getPackageName());
                }

            } catch (Exception e) {
                String msg = String.format("killBackgroundProcesses: %s", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
