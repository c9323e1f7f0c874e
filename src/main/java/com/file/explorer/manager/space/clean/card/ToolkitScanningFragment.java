/*
 * Shows a looping Lottie scanning animation while a toolkit scan runs, and logs one page-view
 * event for it. newInstance stores "function" and "from" in the arguments, and onViewCreated reads
 * them back. There they choose the animation asset (battery for "BATTERY", boost for anything
 * else) and the analytics event prefix. onDestroyView cancels the animation that onViewCreated
 * started, so it relies on onViewCreated having run first.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;

import app.stats.Analytics;

/**
 * 工具包显示界面：正在扫描
 */

public class ToolkitScanningFragment extends Fragment {

    /**
     * Assigned in onViewCreated and dereferenced in onDestroyView, so it is only non-null once the
     * view has been created.
     */
    public LottieAnimationView animationView;
    public String function;
    public String from;

    @Override
    public void onDestroyView() {
        animationView.cancelAnimation();
        super.onDestroyView();
    }

    public static ToolkitScanningFragment newInstance(String function, String from) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", from);
        ToolkitScanningFragment fragment = new ToolkitScanningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps function to the event prefix: "BATTERY" gives "saver", "CPUCOOL" gives "cooler", and
     * any other value keeps "boost". For example, "CPUCOOL" logs "cooler_scanning_pv" with the
     * current from value.
     */
    private void logScanningView(String function) {
        String type = "boost";
        // A switch on a null String throws, so an empty or missing function is replaced before the
        // switch.
        if (TextUtils.isEmpty(function)) function = "BOOST";
        switch (function) {
            case "BATTERY": type = "saver"; break;
            case "CPUCOOL": type = "cooler"; break;
            case "BOOST": type = "boost"; break;
        }
        Analytics.logEvent(getContext(), type + "_scanning_pv", "from", from);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanning, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            function = arguments.getString("function");
            from = arguments.getString("from");
        }
        // Defaulting here keeps function.equals below from throwing when the "function" argument
        // is absent.
        if (TextUtils.isEmpty(function)) function = "BOOST";
        animationView = (LottieAnimationView) view.findViewById(R.id.lottieView);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        // With infinite repeats, the animation only stops when onDestroyView cancels it.
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setImageAssetsFolder("scan/images");
        if (function.equals("BATTERY")) {
            animationView.setAnimation("scan/battery.json");
        } else {
            animationView.setAnimation("scan/boost.json");
        }
        animationView.playAnimation();
        logScanningView(function);
    }
}
