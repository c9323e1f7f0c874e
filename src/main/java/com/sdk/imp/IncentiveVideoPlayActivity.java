/*
 * Shows a full-screen incentive video ad and then hands the user to the detail page. launch stores
 * the ad in static pendingAd and picks landscape when the splash view is a VCViewL, otherwise
 * portrait; onCreate takes that ad, clears pendingAd, attaches brandAdListener, applies mute, and
 * adds the splash view. When the video reports onFinished, the activity starts
 * VideoAdDetailActivity with the same VAST tracker and the static listeners, then finishes. The
 * listeners live in static fields, so they are shared across instances and outlive any single
 * activity.
 */
package com.sdk.imp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sdk.api.IncentiveVideoAd;
import com.sdk.api.R;
import com.sdk.api.VideoCardAd;

import ads.banner.VastModel;
import ads.banner.VastTracker;
import ads.common.Logger2;
import ads.common.ThreadUtils;

@TargetApi(14)
public class IncentiveVideoPlayActivity extends Activity {
    public static final String TAG = "IncentiveVideoPlayActivity";

    public RelativeLayout rootLayout;
    public VastModel vastModel;
    public VastTracker vastAgent;

    public VideoCardAd videoCardAd;
    public boolean muted = false;
    public static final String KEY_MUTED = "key_muted";
    public static final String KEY_ORIENTATION = "key_orientation";
    /**
     * Hand-off slot between launch and onCreate; onCreate sets it back to null once it has read
     * the ad.
     */
    public static IncentiveVideoAd pendingAd;
    /**
     * Chooses the landscape orientation in launch and is passed on to the detail page.
     */
    public static boolean isCardView;
    public static IncentiveVideoAd.IncentiveVideoAdListener adListener;
    public static IncentiveVideoAd.IncentiveUserBehaviorListener behaviorListener;

    public static IncentiveVideoAd.IncentiveVideoAdListener getAdListener() {
        return adListener;
    }

    public static IncentiveVideoAd.IncentiveUserBehaviorListener getBehaviorListener() {
        return behaviorListener;
    }

    //VideoCardAd play Callback
    public VideoCardAd.BrandVideoCardAdListener brandAdListener = new VideoCardAd.BrandVideoCardAdListener() {
        @Override
        public void onReplay() {
        }

        @Override
        public void onLearnMore(String uri) {
        }

        // Forwards the first-show event to the static ad listener, posted to the UI thread.
        @Override
        public void onImpression() {
            if (getAdListener() != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        getAdListener().onAdShow();
                    }
                });
            }
        }

        @Override
        public void onKeyPercentProgress(float progressPercentage100) {
        }

      

        // The end of playback is the only path shown here that opens the detail page.
        @Override
        public void onFinished() {
            onVideoFinished(IncentiveVideoPlayActivity.this);
        }

        @Override
        public void onSkip() {
        }
    };

    public static void onVideoFinished(IncentiveVideoPlayActivity activity){
        activity.openDetailAndFinish();

    }
    private void showSplashView() {
        rootLayout = (RelativeLayout) findViewById(R.id.full_screen_brand_root_view);
        rootLayout.removeAllViews();

        // The splash view is cast to VCViewBase to install the click callback that reports
        // onVideoClicked to the behavior listener.
        VCViewBase view = ((VCViewBase) videoCardAd.getSplashView());
        view.setOnViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getBehaviorListener() != null) {
                    getBehaviorListener().onVideoClicked();
                }
            }
        });
        rootLayout.addView(view);

        // The video aspect ratio is width over height, e.g. a 1280x720 clean view gives about
        // 1.78; when no clean view is available, error code 403 is sent to the VAST error trackers
        // instead.
        if (vastModel != null) {
            // report video size
            VastModel.CleanView cleanView = vastModel.getCleanView(this);
            if (cleanView != null) {
                int w = cleanView.getWidth();
                int h = cleanView.getHeight();
                videoCardAd.setVideoAspectRatio((float) w / h);
            } else {
                VastTracker.sendErrorTrackers(vastModel, 403);
            }

        }


    }

    //Take the user to the detail page and finish this page at the end of the video
    private void openDetailAndFinish() {
        // Without a VAST tracker nothing happens and this activity stays open.
        if (vastAgent != null) {
            VideoAdDetailActivity.setListeners(adListener, behaviorListener);
            VideoAdDetailActivity.launch(this, vastAgent, isCardView);
            finish();
        }
    }

    public static void setAdListener(IncentiveVideoAd.IncentiveVideoAdListener l) {
        adListener = l;
    }

    /**
     * Returns false only when context or ad is null. isCardView keeps its earlier value when the
     * ad has no splash view. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
     * activity.
     */
    public static boolean launch(Context context, IncentiveVideoAd ad, boolean isMuted) {
        if (context == null || ad == null)
            return false;
        pendingAd = ad;
        if (ad != null && ad.getVideoCardAd() != null && ad.getVideoCardAd().getSplashView() != null) {
            if (ad.getVideoCardAd().getSplashView() instanceof VCViewL) {
                isCardView = true;
            } else {
                isCardView = false;
            }
        }

        Intent i = new Intent(context, IncentiveVideoPlayActivity.class);
        i.putExtra(KEY_MUTED, isMuted);
        i.putExtra(KEY_ORIENTATION, isCardView ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        return true;
    }

    @Override
    public void finish() {
        Logger2.info(TAG, "video activity:finish");
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger2.info(TAG, "video activity:onCreate");
        // The orientation chosen in launch is applied first, with portrait as the default.
        setRequestedOrientation(getIntent().getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));

        setContentView(R.layout.activity_incentive_video);

        // Every piece used later must be present; otherwise the listener gets onViewShowFail("no
        // cache ad") and the activity closes without showing anything.
        if (pendingAd == null || pendingAd.getVideoCardAd() == null || pendingAd.getVideoCardAd().getVastModel() == null || pendingAd.getVideoCardAd().getVastAgent() == null) {
            if (adListener != null) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        getAdListener().onViewShowFail("no cache ad");
                    }
                });
            }
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(KEY_MUTED)) {
            muted = intent.getBooleanExtra(KEY_MUTED, false);
        }

        videoCardAd = pendingAd.getVideoCardAd();
        behaviorListener = pendingAd.getUserBehaviorListener();
        // Cleared once read, so a later onCreate without a new launch takes the failure branch
        // above.
        pendingAd = null;
        videoCardAd.setSplashAdListener(brandAdListener);
        if (muted) {
            videoCardAd.mute();
        } else {
            videoCardAd.unmute();
        }
        vastModel = videoCardAd.getVastModel();
        vastAgent = videoCardAd.getVastAgent();

        // hide status bar
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Full-screen mode is set before the splash view is added.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        showSplashView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(TAG, "video activity:onDestroy");
        if (videoCardAd != null) {
            videoCardAd.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and not passed to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(TAG, "video activity: onPause");
        // Pause and resume are forwarded so that playback follows the activity lifecycle.
        if (videoCardAd != null) {
            videoCardAd.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(TAG, "video activity:onResume");
        if (videoCardAd != null) {
            videoCardAd.onResume();
        }
    }
}
