/*
 * Runs the CPU cooler card. onViewCreated registers on EventBus, finds the views, places the top
 * guideline at 15% and loads the looping cpu animation. onActivityCreated then either starts that
 * animation with a timer of appCount times intervalMs and calls killBackgroundApps, or skips
 * straight to completion when realFunction is set or appCount is not positive. Both paths move the
 * guideline to 29% before completion, which posts a CardUpdateEvent, swaps in the one-shot
 * "completed" animation and opens result page 4 when it ends. EventBus messages pause or resume
 * the animations and trigger scheduleShowResult.
 */
package com.file.explorer.manager.space.clean.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;

import app.stats.Analytics;
import app.common.types.CardUpdateEvent;
import app.common.types.Marker;
import app.common.types.TaggedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for the CPU cooler card.
 */
@Forward(ToolkitMasterActivity.class)
@Link("/cpu")
public final class CpuCoolerFragment extends BaseCardFragment {

    @LinkQuery("from")
    public String fromSource;
    @LinkQuery("to_result_type")
    public String resultType;
    @LinkQuery("title")
    public String title;
    public LottieAnimationView lottieView;
    public TextView hibernateText;
    public LoadPointTextView loadPointView;
    public Guideline topGuideline;
    public ValueAnimator animator;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cpu, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onViewCreated having run first, since the cpu animation was loaded there.
        if (appCount > 0 && !realFunction) {
            lottieView.playAnimation();
            startAnimation();
        } else {
            topGuideline.setGuidelinePercent(0.29f);
            startScanning();
        }
    }

    @Override
    public void onDestroyView() {
        lottieView.cancelAnimation();
        // Listeners are removed before cancel, since cancel also fires onAnimationEnd and would
        // otherwise move the guideline and call startScanning after the view is gone.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            loadPointView.hide();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void startAnimation() {
        lottieView.playAnimation();
        int count = appCount;
        // With appCount 3 and intervalMs 1000 this gives a 3000 ms timer; only its end is used, to
        // hand over to startScanning.
        long duration = count * intervalMs;
        animator = ValueAnimator.ofInt(1, count + 1).setDuration(duration);
        loadPointView.show();
        killBackgroundApps();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The guideline is moved before startScanning, so the completion layout matches
                // the one used when the timer is skipped.
                topGuideline.setGuidelinePercent(0.29f);
                loadPointView.hide();
                startScanning();
            }
        });
        animator.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made in onViewCreated, with its counterpart unregister(this) in onDestroyView, so both follow the
        // view's lifetime.
        EventBus.getDefault().register(this);
        hibernateText = view.findViewById(R.id.hibernate);
        topGuideline = view.findViewById(R.id.top_guide_line);
        topGuideline.setGuidelinePercent(0.15f);
        lottieView = view.findViewById(R.id.lottieView);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setImageAssetsFolder("cpu/images");
        lottieView.setAnimation("cpu/data.json");
        loadPointView = view.findViewById(R.id.loadPointView);
        // Logged once per view creation, whichever branch follows.
        Analytics.logEvent(analyticsKey, "cooler_cooling_pv");
    }

    @Subscribe
    public void onCardEvent(Marker marker) {
        scheduleShowResult();
    }

    @Override
    public void startScanning() {
        EventBus.getDefault().post(new CardUpdateEvent(4, null));
        hibernateText.setText(R.string.app_action_completed);
        // The looping cpu animation is cancelled before the swap and the repeat count is set to 0,
        // so the completion animation runs once and its onAnimationEnd fires.
        lottieView.cancelAnimation();
        lottieView.setRepeatCount(0);
        lottieView.setAnimation("completed/data.json");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultPage(4, "CPUCOOL");
            }
        });
        lottieView.playAnimation();
    }

    @Override
    public void showResultPage(int type, String junk) {
        super.showResultPage(type, junk);
    }

    @Subscribe
    public void onAnimationStateChanged(TaggedValue animationChange) {
        // Tag 1 pauses the Lottie animation and the timer, and any other tag resumes them;
        // animator is null if the timer branch was skipped.
        if (animationChange.tag == 1) {
            lottieView.pauseAnimation();
            if (animator != null) {
                animator.pause();
            }
        } else {
            lottieView.resumeAnimation();
            if (animator != null) {
                animator.resume();
            }
        }
    }
}
