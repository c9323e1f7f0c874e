/*
 * Runs the battery card. After the layout is inflated and its views found, it either plays a
 * looping battery animation while a timer of appCount times intervalMs runs and killBackgroundApps
 * is called, or goes straight to the completion step when realFunction is set or appCount is not
 * positive. Completion posts a CardUpdateEvent, plays the one-shot "completed" animation and then
 * opens result page 3. EventBus events from elsewhere pause or resume both animations and, for
 * Marker, call scheduleShowResult; the fragment is registered on EventBus only while its view
 * exists.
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
 * Fragment for the Battery card.
 */
@Forward(ToolkitMasterActivity.class)
@Link("/battery")
public final class BatterySaverFragment extends BaseCardFragment {

    @LinkQuery("from")
    public String fromSource;
    @LinkQuery("to_result_type")
    public String resultType;
    @LinkQuery("title")
    public String title;
    public LottieAnimationView lottieView;
    public int counter;
    public TextView hibernateText;
    public LoadPointTextView loadPointView;
    public ValueAnimator animator;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so lottieView and loadPointView are already set. The battery
        // animation is loaded only on this branch; the other branch loads the completion animation
        // itself.
        if (!realFunction && appCount > 0) {
            lottieView.setRepeatCount(ValueAnimator.INFINITE);
            lottieView.setImageAssetsFolder("battery/images");
            lottieView.setAnimation("battery/data.json");
            startAnimation();
        } else {
            startScanning();
        }
        Analytics.logEvent(analyticsKey, "saver_saving_pv");
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise call startScanning on a destroyed view.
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
        // With appCount 5 and intervalMs 800 the timer lasts 4000 ms; only its end is listened
        // for, to hand over to startScanning.
        long duration = count * intervalMs;
        animator = ValueAnimator.ofInt(1, count + 1).setDuration(duration);
        loadPointView.show();
        killBackgroundApps();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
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
        lottieView = view.findViewById(R.id.lottieView);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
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
        EventBus.getDefault().post(new CardUpdateEvent(3, null));
        hibernateText.setText(R.string.app_action_completed);
        // A repeat count of 0 makes the completion animation play once, so its onAnimationEnd
        // fires; with the infinite count set on the other branch it would never end.
        lottieView.setRepeatCount(0);
        lottieView.setAnimation("completed/data.json");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showResultPage(3, "BATTERY");
            }
        });
        lottieView.playAnimation();
    }

    @Subscribe
    public void onAnimationStateChanged(TaggedValue animationChange) {
        // Tag 1 pauses both animations and any other tag resumes them; animator is null when the
        // timed branch never ran.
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
