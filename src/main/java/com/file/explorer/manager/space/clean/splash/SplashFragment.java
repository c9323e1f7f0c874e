/*
 * Shows a looping Lottie animation and a progress bar, then asks the host activity to show an ad.
 * The host is cast to AdController in onAttach, so it must implement that interface. When the view
 * is created, the bar fills over 5 s for an FCM launch and 12 s otherwise. Completion comes from
 * one of two sources: the posted timeoutTask, or animateProgress, which the host calls once an ad
 * has loaded to finish the bar in 800 ms. Both end in timeoutTask, which hides the splash view and
 * calls callback.showAd().
 */
package com.file.explorer.manager.space.clean.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.foundation.base.BaseFragment;
import com.file.explorer.manager.space.clean.R;

import app.deeplink.AdController;

public class SplashFragment extends BaseFragment {
	public static final String ARG_FROM = "from";
	public static final String ARG_IS_FCM = "isFcm";
	public LottieAnimationView lottieView;
	public ProgressBar progressBar;
	public ValueAnimator progressAnimator;
	public long delayMillis;
	public AdController callback;
	public boolean fromOrigin, fcmLaunch;
	public View splashView;

	//超时标记
	public boolean timedOut;

	public final Handler handler = new Handler();
	/**
	 * Runs either from the handler after delayMillis or at the end of animateProgress's 800 ms
	 * animation. It sets timedOut before the activity check, so later animateProgress(false) calls
	 * return early even if no UI work happened.
	 */
	public final Runnable timeoutTask = new Runnable() {
		@Override
		public void run() {
			timedOut = true;
			Activity activity = getActivity();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				return;
			}

			// Hiding the view makes isSplashVisible false, which the host's onNewIntent reads to
			// decide whether to go straight home.
			splashView.setVisibility(View.INVISIBLE);
			callback.showAd();
		}
	};

	public static SplashFragment newInstance(boolean from, boolean isFcm) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_FROM, from);
		args.putBoolean(ARG_IS_FCM, isFcm);

		SplashFragment f = new SplashFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement AdController.
		this.callback = (AdController) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_fragment_splash, container, false);
		splashView = root.findViewById(R.id.main_splash_view);
		lottieView = root.findViewById(R.id.img_splash);
		// Loops with no end; the animation runs until onDestroyView cancels it.
		lottieView.setRepeatMode(ValueAnimator.RESTART);
		lottieView.setRepeatCount(ValueAnimator.INFINITE);
		lottieView.setImageAssetsFolder("splash/images");
		lottieView.setAnimation("splash/data.json");
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		lottieView.cancelAnimation();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		fromOrigin = getArguments().getBoolean(ARG_FROM);
		fcmLaunch = getArguments().getBoolean(ARG_IS_FCM);

		lottieView.playAnimation();

		progressBar = view.findViewById(R.id.progressBar);
		progressBar.setMax(100);

		// For example, with fcmLaunch true the bar goes linearly from 0 to 100 over 5000 ms,
		// reaching 50 at about 2.5 s.
		delayMillis = fcmLaunch ? 5000L : 12000L;
		progressAnimator = ValueAnimator.ofInt(0, 100);
		progressAnimator.setDuration(delayMillis);
		progressAnimator.addUpdateListener(animation -> progressBar.setProgress((int) animation.getAnimatedValue()));
		// SplashScreen creates this fragment with from=false, so it takes the else branch. In the
		// origin branch no timeout is posted, and showAd runs either through animateProgress or
		// when the full-length animation ends.
		if (fromOrigin) {
			if (callback.isAdLoaded()) {
				animateProgress(false);
			} else {
				progressAnimator.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						callback.showAd();
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}
				});
			}
		} else {
			// progressAnimator has no end listener on this path, so only this task or
			// animateProgress leads to showAd.
			handler.postDelayed(timeoutTask, delayMillis);
		}

		progressAnimator.start();
	}

	/**
	 * fromTimeout true comes from the host's onResume with an ad pending. It clears timedOut and
	 * resets the bar to 0, so the finish animation replays even after the timeout already fired.
	 */
	public void animateProgress(boolean fromTimeout) {
		if (fromTimeout) {
			timedOut = false;
			progressBar.setProgress(0);
		}

		if (timedOut) {
			return;
		}

		// Cancels the pending timeout so showAd is not reached twice.
		handler.removeCallbacks(timeoutTask);

		// The long animator keeps running, but without its listener it no longer overwrites the
		// bar.
		progressAnimator.removeAllUpdateListeners();
		// Continues from the current value, for example from 40 to 100 in 800 ms.
		ValueAnimator progressAnimation = ValueAnimator.ofInt(progressBar.getProgress(), 100);
		progressAnimation.setDuration(800);

		progressAnimation.addUpdateListener(animation -> {
			int progress = (int) animation.getAnimatedValue();
			progressBar.setProgress(progress);
		});
		progressAnimation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				timeoutTask.run();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		progressAnimation.start();
	}

	public boolean isSplashVisible() {
		return splashView.getVisibility() == View.VISIBLE;
	}
}
