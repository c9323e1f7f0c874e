/*
 * Shows an interstitial ad in its own activity. show() places the ad view, listener, countdown
 * length and background color in static fields and starts the activity; onCreate reads them, sets
 * the background, installs a load listener, binds views, starts the countdown and inserts the ad
 * and optional banner views. The close button stays hidden until the countdown reaches zero, and a
 * click sets finishRequested so the activity closes when it is resumed. onDestroy cancels the
 * timer, reports the dismissal once through the dismissed flag, and clears the static fields.
 */
package com.sdk.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.sdk.api.CommonAdView;
import com.sdk.api.InternalAdError;
import com.sdk.api.InterstitialAdListener;
import com.sdk.api.R;

import ads.banner.download.AdDownloader;
import ads.common.DeviceUtils;
import ads.common.Logger2;
import ads.common.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Internal interstitial activity
 */
public class InterstitialActivity extends Activity {

    public static final String TAG = "PicksInterstitialActivity";
    /**
     * Static hand-off fields written by show() and setBannerView and read in onCreate; onDestroy
     * nulls bannerView, adView and adListener.
     */
    public static CommonAdView adView;
    public static View bannerView;
    public static int backgroundColor = -1;
    public static InterstitialAdListener adListener;
    public static int pendingCountdown;
    public static final int MAX_SECONDS = 8;

    public RelativeLayout adBodyInner;
    /**
     * Set when the ad is clicked; the next onResume then closes the activity.
     */
    public volatile boolean finishRequested;
    /**
     * Guard that makes dismissAd run its work at most once, whether it is reached from the close
     * button, onResume or onDestroy.
     */
    public volatile boolean dismissed;
    public Timer countdownTimer;
    public int secondsLeft = 3;
    public ImageView closeButton;
    public TextView secondsView;
    public RelativeLayout adContainer;

    public static InterstitialAdListener getAdListener() {
        return adListener;
    }

    public static void setBannerView(View bannerView) {
        InterstitialActivity.bannerView = bannerView;
    }

    public InterstitialActivity() {
    }

    /**
     * Nulling the timer lets startCountdown create a new one; synchronized with startCountdown so
     * both never act on the timer at once.
     */
    private synchronized void cancelTimer() {
        if (countdownTimer != null) {
            countdownTimer.purge();
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * add banner view
     */
    private void addBannerView() {
        adContainer.removeAllViews();
        // The banner replaces whatever addAdView put into the container, at 320x480 dp converted
        // to pixels.
        adContainer.addView(bannerView, new ViewGroup.LayoutParams(DeviceUtils.dpToPx(320.0F, this), DeviceUtils.dpToPx(480.0F, this)));
    }

    /**
     * Destroys the ad view and notifies onAdDismissed only on the first call.
     */
    private void dismissAd() {
        if (!dismissed) {
            dismissed = true;
            if (adView != null) {
                adView.onDestroy();
            }
            if (getAdListener() != null) {
                getAdListener().onAdDismissed();
            }
        }
    }

    private void revealCloseButton() {
        // enable close button
        closeButton.setVisibility(View.VISIBLE);
        secondsView.setVisibility(View.GONE);
    }

    /**
     * 方法详情：展示插屏广告
     *
     * @param context       context
     * @param commonAdView  common ad
     * @param adListener    listener
     * @param countTime     countTime
     * @param bgColor       backgroundColor
     */
    public static void show(Context context, CommonAdView commonAdView, InterstitialAdListener adListener, int countTime, @ColorInt int bgColor) {

        if (context == null) {
            Logger2.info(TAG, "context should not be null");
            return;
        }

        if (commonAdView == null) {
            Logger2.warn("InterstitialAd should be init before show");
            return;
        }

        pendingCountdown = countTime;
        InterstitialActivity.adView = commonAdView;
        InterstitialActivity.backgroundColor = bgColor;
        InterstitialActivity.adListener = adListener;
        Intent i = new Intent(context, InterstitialActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(i);
    }

    /**
     * counts down once per second on a timer thread, updating the views on the UI thread
     */
    private synchronized void startCountdown() {
        // A countdown that is already at zero or below is never started.
        if (secondsLeft <= 0) {
            return;
        }

        // The null check keeps a second call from starting a second timer.
        if (countdownTimer == null) {
            countdownTimer = new Timer("native interstitial time count", false);
            // Each tick posts to the main thread, so secondsLeft and the views change only there.
            // Example with 3: "3s" is shown at once, then "2s" after one second, "1s" after two,
            // and at three seconds the timer is cancelled and the close button replaces the
            // counter.
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    ThreadUtils.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            secondsLeft--;

                            if (secondsView != null) {
                                secondsView.setVisibility(View.VISIBLE);
                                secondsView.setText(String.format("%ds", secondsLeft));
                            }

                            if (secondsLeft <= 0) {
                                cancelTimer();
                                revealCloseButton();
                            }

                        }
                    });
                }
            }, 1000L, 1000L);

            if (secondsView != null) {
                secondsView.setVisibility(View.VISIBLE);
                secondsView.setText(String.format("%ds", secondsLeft));
            }

        }
    }

    /**
     * Sound is turned on by default; with no ad view the activity closes.
     */
    public void addAdView() {
        if (adView != null) {
            adContainer.removeAllViews();
            adContainer.addView(adView);
            adView.setDefaultMute(false);
        } else {
            finish();
        }
    }


    public void bindViews() {
        adBodyInner = (RelativeLayout) findViewById(R.id.ll_ad_body_inner);
        adContainer = (RelativeLayout) findViewById(R.id.ll_ad_container);

        // close button clicked
        closeButton = (ImageView) findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAd();
                finish();
            }
        });

        // With a zero or negative countdown the close button stays visible at once and secondsView
        // is never looked up, which is why the tick code checks it for null.
        if (secondsLeft > 0) {
            secondsView = (TextView) findViewById(R.id.seconds_view);
            secondsView.setText(secondsLeft + "s");
            closeButton.setVisibility(View.GONE);

            startCountdown();

        }

    }

    public void loadImage(Context context, final ImageView imageView, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl) || imageView == null) {
            return;
        }

        AdDownloader.download(context, imageUrl, false, new AdDownloader.AdLoadCallback() {
            @Override
            public void onSuccess(String s, String filePath, boolean fromCache) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }

            @Override
            public void onFailed(String adId, InternalAdError adError) {

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.interstital);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_interstitial_new);

        // Zero and the -1 default are replaced by the default colour
        // resource. The getColor overload taking a theme needs API 23 (M).
        if (backgroundColor == 0 || backgroundColor == -1) {
          backgroundColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.common_ad_default_bg, null) :getResources().getColor(R.color.common_ad_default_bg);
        }

        ViewGroup adArea = (ViewGroup) findViewById(R.id.ll_ad_body_inner);
        adArea.setBackgroundColor(backgroundColor);

        // With no ad view from show(), the activity closes without binding any views.
        if (adView == null) {
            finish();
        } else {

            adView.setCommonAdLoadListener(new CommonAdView.CommonLoadListener() {

                @Override
                public void onAdLoaded(CommonAdView adView) {

                }

                @Override
                public void onAdFailed(CommonAdView adView, int code) {

                }

                @Override
                public void onAdImpression() {
                    if (getAdListener() != null) {
                        getAdListener().onAdDisplayed();
                    }
                }
                @Override
                public void onAdClicked() {
                    finishRequested = true;
                    if (getAdListener() != null) {
                        getAdListener().onAdClicked();
                    }
                }
            });


            // The countdown must be copied before bindViews, which reads secondsLeft to decide
            // whether to hide the close button.
            secondsLeft = pendingCountdown;
            bindViews();
            addAdView();
            // A banner view set by setBannerView takes the container's place over the ad view.
            if (bannerView != null) {
                addBannerView();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is stopped first so that no tick runs after teardown, and dismissAd runs
        // before adView is nulled so it can still destroy the ad and notify the listener.
        cancelTimer();
        dismissAd();
        bannerView = null;
        adView = null;
        adListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adView != null) {
            adView.onPause();

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from an ad click hides the ad body and closes the activity instead of resuming
        // the ad.
        if (finishRequested) {
            if (adBodyInner != null) {
                adBodyInner.setVisibility(View.GONE);
            }

            finish();
            dismissAd();
        } else {
            // Portrait is requested on every resume; on the version skipped by
            // setRequestedOrientation the activity keeps its current orientation.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            if (adView != null) {
                adView.onResume();
            }
        }

    }

    @Override
    public void setRequestedOrientation(int orientation) {
        // orientation requests are skipped on Android 8.0
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            return;
        super.setRequestedOrientation(orientation);
    }
}
