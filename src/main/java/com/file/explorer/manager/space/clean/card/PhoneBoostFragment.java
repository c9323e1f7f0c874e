/*
 * Runs the phone boost card. onViewCreated registers on EventBus, finds the views and loads the
 * looping boost animation. onActivityCreated then either plays it while a timer of appCount times
 * intervalMs runs and killBackgroundApps is called, or goes straight to completion when
 * realFunction is set or appCount is not positive. Completion posts a CardUpdateEvent with 4,
 * plays the one-shot "completed" animation and opens result page 1 with "BOOST" when it ends.
 * EventBus messages pause or resume both animations and, for Marker, call scheduleShowResult.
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
import androidx.arch.router.annotation.LinkQuery;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.base.BaseCardFragment;

import app.common.types.CardUpdateEvent;
import app.common.types.Marker;
import app.common.types.TaggedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for the phone boost card.
 */
public final class PhoneBoostFragment extends BaseCardFragment {

    @LinkQuery("from")
    public String fromSource;
    @LinkQuery("to_result_type")
    public String resultType;
    @LinkQuery("title")
    public String title;
    public LottieAnimationView lottieView;
    public TextView hibernateText;
    public LoadPointTextView loadPointView;
    public ValueAnimator animator;

    @Override
    @Nullable
    public View onCreateView(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Written as the negation of the test in the other card fragments, so the timed branch
        // runs only when realFunction is false and appCount is positive.
        if (realFunction || appCount <= 0) {
            startScanning();
        } else {
            startAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are cleared before cancel because cancel also fires onAnimationEnd, which
        // would run startScanning on views that are being torn down.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            loadPointView.hide();
        }
        lottieView.cancelAnimation();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void startAnimation() {
        lottieView.playAnimation();
        int count = appCount;
        // With appCount 4 and intervalMs 500 the timer lasts 2000 ms.
        long duration = count * intervalMs;
        animator = ValueAnimator.ofInt(1, count + 1).setDuration(duration);
        loadPointView.show();
        killBackgroundApps();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(final Animator animation) {
                startScanning();
                loadPointView.hide();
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
        lottieView = view.findViewById(R.id.lottieView);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(ValueAnimator.INFINITE);
        lottieView.setImageAssetsFolder("boost/images");
        lottieView.setAnimation("boost/data.json");
        loadPointView = view.findViewById(R.id.loadPointView);
    }

    @Override
    public void showResultPage(int type, String junk) {
        super.showResultPage(type, junk);
    }

    @Subscribe
    public void onCardEvent(Marker marker) {
        // Each Marker posted while the view exists calls scheduleShowResult from BaseCardFragment.
        scheduleShowResult();
    }

    @Override
    public void startScanning() {
        hibernateText.setText(R.string.app_action_completed);
        EventBus.getDefault().post(new CardUpdateEvent(4, null));
        // The infinite boost loop is cancelled and the repeat count dropped to 0, so the
        // completion animation plays once and its onAnimationEnd can fire.
        lottieView.cancelAnimation();
        lottieView.setRepeatCount(0);
        lottieView.setAnimation("completed/data.json");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultPage(1, "BOOST");
            }
        });
        lottieView.playAnimation();
    }

    @Subscribe
    public void onAnimationStateChanged(TaggedValue animationChange) {
        // Tag 1 pauses the Lottie animation and the timer, and any other tag resumes them;
        // animator stays null when the timed branch was skipped.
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
