/*
 * Plays the cleaning animation, runs the clean, and then replaces itself with a result fragment.
 * onCreate reads size, count, from and resultType from the arguments, and onViewCreated finds the
 * views. onActivityCreated plays either the looping "clean" animation (a CleanActionService slice
 * exists and size is positive) or the one-shot "completed" one. The animation start launches the
 * clean action; the end of the loop or the clean's completion leads to the "completed" animation
 * and then to showResultPage. showResultPage builds the result fragment, may show an interstitial,
 * and posts showResultTask. EventBus events jump straight to the result (Marker) or pause behind a
 * persuade dialog (TaggedValue).
 */
package com.file.explorer.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.core.module.SliceComponent;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.service.AppModuleService;
import com.file.explorer.foundation.service.InterstiAdService;

import app.persuade.PersuadeDialog;
import app.recycler.ui.NoopSingleObserver;
import app.stats.AppActions;
import app.common.types.Marker;
import app.common.types.TaggedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class CleanResultFragment extends BasicRxFragment {
  public long size;
  public int count;
  public TextView displayView;
  public Guideline topGuideline;
  public LottieAnimationView lottieView;
  public Fragment resultFragment;
  public String from;
  public String resultType;
  /**
   * Makes showResultTask act at most once, although both showResultPage and onCleanEvent post it.
   */
  public boolean resultShown = false;
  public long startTime;

  public Runnable showResultTask = () -> {
    // The task runs after a delay, so isAdded guards against a detached fragment. resultFragment
    // stays null when no AppModuleService slice exists, and then nothing is shown.
    if (isAdded() && resultFragment != null && !resultShown) {
      resultShown = true;
      getParentFragmentManager().beginTransaction()
                                .replace(android.R.id.content, resultFragment, "cleanToResult")
                                .commitAllowingStateLoss();
    }
  };

  /**
   * Each call adds another end listener that calls showResultPage; resultShown keeps repeated
   * calls from swapping the fragment twice.
   */
  private void playCompletedAnimation() {
    lottieView.cancelAnimation();
    lottieView.setRepeatCount(0);
    lottieView.setAnimation("completed/data.json");
    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        showResultPage();
      }
    });
    lottieView.playAnimation();

  }

  private void runCleanAction(CleanActionService actionService) {
    if (actionService == null) {
      playCompletedAnimation();
      return;
    }
    startTime = System.currentTimeMillis();
    actionService.clean(bindLifecycle(), new NoopSingleObserver<String>() {
      @Override public void onNext(@io.reactivex.annotations.NonNull String value) {
      }

      @Override public void onComplete() {
        long elapsed = System.currentTimeMillis() - startTime;
        // Times are in milliseconds. A clean that took 2500 ms goes straight to the completed
        // animation. One that took 800 ms only stops the loop after its current pass; the end
        // listener from onActivityCreated then sees size > 0 and plays the completed animation.
        if (elapsed >= 2000) {
          playCompletedAnimation();
        } else {
          lottieView.setRepeatCount(0);
        }
      }

      @Override public void onError(@io.reactivex.annotations.NonNull Throwable throwable) {
        // On failure the animation stops, the hosting activity closes and the error message is
        // shown as a toast.
        lottieView.cancelAnimation();
        activity.finish();
        AppActions.showToastMessage(throwable.getMessage());
      }

    });

  }

  private void showResultPage() {
    boolean needShowAd = true;
    // The ad is dropped only when nothing was found and the result type is "outapp". For example,
    // size 0, count 0 and "outapp" give false, while size 0, count 3 and "outapp" give true.
    if (size <= 0 && count <= 0 && TextUtils.equals(resultType, "outapp")) {
      needShowAd = false;
    }
    AppModuleService appModuleService = SliceComponent.getDefault().getSlice(AppModuleService.class);
    if (appModuleService != null) {
      resultFragment = appModuleService.getMainFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("_id", 0);
      bundle.putString("function", "CLEAN");
      bundle.putString("from", from);
      bundle.putString("to_result_type", resultType);
      // show_ad passes on the decision above, and total passes the cleaned byte count.
      bundle.putBoolean("show_ad", needShowAd);
      bundle.putLong("total", size);
      resultFragment.setArguments(bundle);
    }
    String cleanPlacementId = getString(R.string.PFM_ResultPage_Clean_interstitial);
    InterstiAdService adService = SliceComponent.getDefault().getSlice(InterstiAdService.class);
    long delay = 0;
    if (needShowAd && adService != null && adService.canShowInterstitial("CLEAN", cleanPlacementId)) {
      adService.showInterstitial(getActivity(), "CLEAN", cleanPlacementId);
      // After an interstitial the swap waits 500 ms; otherwise it is posted with no delay on this
      // thread's looper.
      delay = 500;
    }
    new Handler().postDelayed(showResultTask, delay);
  }

  @Override
  public View onCreateContentView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_clean_result, container, false);
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    CleanActionService actionService = SliceComponent.getDefault().getSlice(CleanActionService.class);

    lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationStart(Animator animation) {
        // The guideline sits at 0.18 while cleaning and at 0.29 otherwise. Size -1 (missing
        // argument) skips the clean. Size 0 still starts it when the service exists, even though
        // the one-shot completed animation was chosen below.
        if (size >= 0 && actionService != null) {
          topGuideline.setGuidelinePercent(0.18f);
          runCleanAction(actionService);
        } else {
          topGuideline.setGuidelinePercent(0.29f);
        }
      }

      @Override public void onAnimationEnd(Animator animation) {
        topGuideline.setGuidelinePercent(0.29f);
        // Removing itself keeps the later completed animation from rerunning this logic; that
        // animation has its own end listener.
        lottieView.removeAnimatorListener(this);
        if (size > 0 && actionService != null) {
          playCompletedAnimation();
        } else {
          showResultPage();
        }
      }

      @Override public void onAnimationCancel(Animator animation) {
        lottieView.removeAnimatorListener(this);
      }
    });
    // No service, or size ≤ 0, plays the completed animation once; otherwise the clean animation
    // loops until the clean finishes.
    if (actionService == null || size <= 0) {
      lottieView.setRepeatCount(0);
      lottieView.setAnimation("completed/data.json");
    } else {
      lottieView.setRepeatCount(LottieDrawable.INFINITE);
      lottieView.setAnimation("clean/data.json");
    }

    lottieView.playAnimation();

  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // A missing size defaults to -1, which takes the no-clean branches above; a missing count
      // defaults to 0.
      this.size = arguments.getLong("size", -1);
      this.count = arguments.getInt("count", 0);
      this.from = arguments.getString("from");
      this.resultType = arguments.getString("to_result_type");
    }

  }

  @Override public void onDestroy() {
    // Removes the CleanActionService slice from SliceComponent and undoes the EventBus
    // registration made in onCreate.
    SliceComponent.getDefault().unregister(CleanActionService.class);
    EventBus.getDefault().unregister(this);

    super.onDestroy();
  }

  @Override public void onDestroyView() {
    // Stops the animation before the view is torn down; the listener added in onActivityCreated
    // removes itself when the animation is cancelled.
    lottieView.cancelAnimation();
    super.onDestroyView();
  }

  @Override public void onResume() {
    super.onResume();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setStatusBarColor exists from API 21 on; the colour is opaque white.
      activity.getWindow().setStatusBarColor(0xffffffff);
    }

  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupToolbar(view);
    lottieView = view.findViewById(R.id.lottieView);
    displayView = view.findViewById(R.id.displayView);

    topGuideline = view.findViewById(R.id.top_guide_line);

    topGuideline.setGuidelinePercent(0.18f);
    // RESTART makes each pass of the infinite clean loop replay from the first frame.
    lottieView.setRepeatMode(LottieDrawable.RESTART);

  }

  private void setupToolbar(View rootView) {
    // Set up the toolbar.
    Toolbar toolbar = rootView.findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.clean_junk_clean);
    activity.setSupportActionBar(toolbar);
    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar == null) {
      return;
    }
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(false);
  }

  @Subscribe public void onCleanEvent(Marker e) {
    // A Marker event posts showResultTask at once. It does nothing until showResultPage has set
    // resultFragment, and nothing after the result has been shown.
    Handler handler = new Handler();
    handler.removeCallbacks(showResultTask);
    handler.post(showResultTask);
  }

  @Subscribe public void onDialogEvent(TaggedValue eventTag) {
    // Reacts to the TaggedValue posted by CleanGodActivity on the first back press. Stop closes
    // the activity, and continue resumes the paused animation.
    lottieView.pauseAnimation();
    PersuadeDialog persuadeDialog = new PersuadeDialog(context);
    persuadeDialog.setType("CLEAN");
    persuadeDialog.setStopListener(() -> activity.finish());
    persuadeDialog.setContinueListener(() -> lottieView.resumeAnimation());
    persuadeDialog.show();
  }

}
