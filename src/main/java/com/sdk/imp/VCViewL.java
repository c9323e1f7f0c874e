/*
 * Plays a bound video ad inside a landscape layout and keeps its controls, VAST tracking and
 * listener callbacks in step with playback. The caller must first call bindAd, which loads a local
 * video file into the Mp4Viewer and creates the VastTracker. Only then can the viewer's callbacks
 * run, since they use vastAgent and adInfo without null checks. From then on the player drives
 * onStateChanged and onProgressChanged, and user taps go through onClick. These share
 * currentPosition, totalLength, playState, muted and a set of send-once flags, which decide which
 * events and UI changes happen. Per-control styling from CacheConfig is applied through
 * applyStyle.
 */
package com.sdk.imp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.api.Const;
import com.sdk.api.R;
import com.sdk.api.VideoCardAd;
import com.sdk.imp.player.Mp4Viewer;

import ads.banner.CacheConfig;
import ads.banner.VastModel;
import ads.banner.VastTracker;
import ads.banner.VastUtils;
import ad.device.AdInfo;
import ads.sdk.banner.player.PlayerListeners;
import ads.sdk.common.AsyncTaskHelper;
import ads.sdk.common.FileUtils;

import java.util.HashMap;

public class VCViewL
        extends VCViewBase
        implements PlayerListeners.StateListener, View.OnClickListener, PlayerListeners.ProgressListener {
    public static final String TAG = VideoCardAd.class.getSimpleName() + " : " + VCViewL.class.getSimpleName();
    /**
     * Length of the video file in whole seconds, set in bindAd; it seeds the countdown text and
     * decides when the skip button starts accepting taps.
     */
    public int skipSeconds = 0;
    public VideoCardAd.BrandVideoCardAdListener adListener;
    public VideoCardAd videoCardAd;
    public AdInfo adModel;
    public String adIdentifier;
    public VastTracker vastAgent;
    public VastModel adInfo;
    public boolean skipReported;
    public AspectRatioRelativeLayout aspectRatioContainer;
    public Mp4Viewer mp4Viewer;
    public TextView skipButton;
    public TextView countDownView;
    public TextView learnMoreView;
    public ProgressBar progressBar;
    public TextView sponsoredView;
    public ImageButton muteButton;
    public RelativeLayout replayLayout;
    public View coverView, shadowView;
    public CacheConfig styleConfig;
    /**
     * Last state passed to onStateChanged; isPlaying treats 3 as playing, and 5 triggers the
     * end-of-playback UI.
     */
    public int playState;
    public boolean muted;
    /**
     * Both are in milliseconds: onProgressChanged divides the position by 1000 to get seconds for
     * the countdown.
     */
    public int totalLength;
    public int currentPosition;
    /**
     * Set when playback reaches state 3 with a saved position but the viewer's target state is not
     * 3, so the PAUSE check in onStateChanged is suppressed until the seek runs.
     */
    public boolean seekPending;
    public View.OnClickListener onViewClickListener;
    public String posterUrl;
    /**
     * Each flag is set once and never reset in this class, so CREATE_VIEW and each quartile
     * listener callback fire at most once per instance, even across replays.
     */
    public boolean createViewSent;
    public boolean firstQuartileSent = false;
    public boolean midpointSent = false;
    public boolean thirdQuartileSent = false;
    public boolean pendingImpression = true;
    /**
     * Restores the saved position after playback resumes. It is posted with a delay and rechecks
     * playState, so it does nothing if the player has left state 3 by then.
     */
    public Runnable seekRunnable = new Runnable() {
        public void run() {
            if (VCViewL.this.playState == 3) {
                VCViewL.this.vastAgent.trackEvent(VastTracker.VastEvent.RESUME, VCViewL.this.totalLength, VCViewL.this.currentPosition);

                String str = "onStateInUiThread: seekTo = " + VCViewL.this.currentPosition;

                VCViewL.this.mp4Viewer.seekTo(VCViewL.this.currentPosition);
                VCViewL.this.seekPending = false;
            }
        }
    };

    /**
     * A null config is replaced by a default one, so later styleConfig field reads need no null
     * check.
     */
    public VCViewL(Context paramContext, CacheConfig paramCacheConfig) {
        super(paramContext);
        if (paramCacheConfig != null) {
            this.styleConfig = paramCacheConfig;
        } else {
            this.styleConfig = new CacheConfig();
        }
        initViews(paramContext);
    }

    /**
     * A requested visibility of VISIBLE (0) only shows the view once currentPosition has reached
     * the entry's showAt, and otherwise leaves the visibility unchanged. Any other value is
     * applied directly, and a disabled entry always hides the view. Null views or entries are
     * ignored.
     */
    private void applyStyle(View paramView, CacheConfig.CacheEntry paramCacheEntry, int paramInt) {
        if ((paramView == null) || (paramCacheEntry == null)) {
            return;
        }

        if (paramCacheEntry.enabled) {
            if (paramInt == 0) {
                if (this.currentPosition >= paramCacheEntry.showAt)
                    paramView.setVisibility(View.VISIBLE);
            } else {
                paramView.setVisibility(paramInt);
            }
            // The cast assumes the view sits directly in a RelativeLayout. Margins are only
            // adjusted when layout params already exist.
            RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) paramView.getLayoutParams();

            if (localLayoutParams != null) {
                int i = localLayoutParams.leftMargin;
                int j = localLayoutParams.topMargin;
                int k = localLayoutParams.rightMargin;
                int m = localLayoutParams.bottomMargin;

                // -1 keeps the margin already set in the layout
                if (paramCacheEntry.leftMargin != -1) {
                    i = paramCacheEntry.leftMargin;
                }
                if (paramCacheEntry.topMargin != -1) {
                    j = paramCacheEntry.topMargin;
                }
                if (paramCacheEntry.rightMargin != -1) {
                    k = paramCacheEntry.rightMargin;
                }
                if (paramCacheEntry.bottomMargin != -1) {
                    m = paramCacheEntry.bottomMargin;
                }
                localLayoutParams.setMargins(i, j, k, m);
            }
        } else {
            paramView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a click-through URL. If the tracker exists, the listener gets the URL.
     * The tracker opens it only when the ad does not leave click-through to the client, and the
     * click is then tracked and reported. The video is stopped in every case that passes the URL
     * check.
     */
    private void handleClickThrough() {
        if (!hasClickThroughUrl()) {
            return;
        }

        if (this.vastAgent != null) {
            if (this.adListener != null) {
                this.adListener.onLearnMore(adInfo.getClickThroughUrl());
            }
            if (!this.videoCardAd.isClientHandleClickThrough()) {
                this.vastAgent.onClick(getContext());
            }


            this.vastAgent.trackEvent(VastTracker.VastEvent.CLICK_TRACKING, this.totalLength, this.currentPosition);
            this.videoCardAd.doReport(Const.Event.CLICKED, 0, this.currentPosition);
        }
        this.adModel.getMtType();

        stopVideo();
    }

    /**
     * Reads adInfo, so it must only be called after bindAd has set it.
     */
    private boolean hasClickThroughUrl() {
        String str = this.adInfo.getClickThroughUrl();
        return !TextUtils.isEmpty(str);
    }

    private void initViews(Context paramContext) {
        // Inflating into this view returns this view. Its touch listener consumes every touch that
        // reaches the container itself; children with click listeners still receive their taps
        // first.
        LayoutInflater.from(paramContext).inflate(R.layout.brand_vc_video_landscape, this).setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                return true;
            }
        });
        this.mp4Viewer = ((Mp4Viewer) findViewById(R.id.brand_vc_mp4_viewer));
        this.skipButton = ((TextView) findViewById(R.id.button_skip));
        this.countDownView = ((TextView) findViewById(R.id.brand_vc_button_seconds));
        this.learnMoreView = ((TextView) findViewById(R.id.brand_vc_button_learn_more));
        this.progressBar = ((ProgressBar) findViewById(R.id.brand_vc_progress_bar));
        this.sponsoredView = ((TextView) findViewById(R.id.brand_vc_sponsored_view));
        this.muteButton = ((ImageButton) findViewById(R.id.brand_vc_button_mute_unmute));
        this.replayLayout = ((RelativeLayout) findViewById(R.id.brand_vc_replay_layout));
        this.coverView = findViewById(R.id.brand_vc_mp4_viewer_cover);
        this.shadowView = findViewById(R.id.brand_vc_mp4_viewer_shadow);
        this.aspectRatioContainer = ((AspectRatioRelativeLayout) findViewById(R.id.brand_vc_mp4_viewer_container));
        findViewById(R.id.brand_vc_replay_button).setOnClickListener(this);
        this.learnMoreView.setOnClickListener(this);
        this.muteButton.setOnClickListener(this);
        this.skipButton.setOnClickListener(this);
        this.mp4Viewer.setOnClickListener(this);
        // Follows the system volume: mutes when the current/max volume ratio computes to zero, and
        // unmutes otherwise.
        this.mp4Viewer.setOnSystemVolumeChangedListener(new Mp4Viewer.OnSystemVolumeChangedListener() {
            public void onSystemVolumeChanged() {
                if (VastUtils.getCurrentVolume(VCViewL.this.getContext()) / VastUtils.getMaxVolume(VCViewL.this.getContext()) == 0.0F) {
                    VCViewL.this.mute();
                    return;
                }
                VCViewL.this.unmute();
            }
        });
        // Reports the first error code as a playback error, with a position of 0, then returns
        // false.
        this.mp4Viewer.setMp4ErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2) {
                if (VCViewL.this.videoCardAd != null) {
                    VCViewL.this.videoCardAd.doReport(Const.Event.BS_PLAYBACK_ERROR, paramAnonymousInt1, 0L);
                }
                return false;
            }
        });
    }

    private boolean isPlaying() {
        return this.playState == 3;
    }

    /**
     * Returns position/total. Both are scaled to seconds first, which cancels out: for example,
     * 7500 and 30000 give 7.5/30 = 0.25.
     */
    private float calculateProgress(int paramInt1, int paramInt2) {
        float f1 = paramInt1 * 1.0F / 1000.0F;
        float f2 = paramInt2 * 1.0F / 1000.0F;
        float f3 = f1 / f2;
        return f3;
    }

    /**
     * Arguments are (total, position), and the helper is called with them swapped, so f is
     * position/total. The matching VAST event is tracked on every tick inside a quarter band,
     * while the listener gets each key percentage only once. For example, total 20000 and position
     * 10000 give 0.5, which is MIDPOINT. Below 0.25 or above 1.0, nothing happens.
     */
    private void trackQuartiles(int paramInt1, int paramInt2) {
        if ((paramInt1 > 0) && (paramInt2 > 0)) {
            float f = calculateProgress(paramInt2, paramInt1);


            if ((f >= 0.25F) && (f < 0.5F)) {
                this.vastAgent.trackEvent(VastTracker.VastEvent.FIRSTQUARTILE, paramInt1, paramInt2);


                if (!this.firstQuartileSent) {
                    this.firstQuartileSent = true;
                    if (this.adListener != null) {
                        this.adListener.onKeyPercentProgress(0.25F);
                    }
                }
            } else if ((f >= 0.5F) && (f < 0.75F)) {
                this.vastAgent.trackEvent(VastTracker.VastEvent.MIDPOINT, paramInt1, paramInt2);


                if (!this.midpointSent) {
                    this.midpointSent = true;
                    if (this.adListener != null) {
                        this.adListener.onKeyPercentProgress(0.5F);
                    }
                }
            } else if ((f >= 0.75F) && (f <= 1.0F)) {
                this.vastAgent.trackEvent(VastTracker.VastEvent.THIRDQUARTILE, paramInt1, paramInt2);


                if (!this.thirdQuartileSent) {
                    this.thirdQuartileSent = true;
                    if (this.adListener != null) {
                        this.adListener.onKeyPercentProgress(0.75F);
                    }
                }
            }
        }
    }

    private void playVideo() {
        if (this.mp4Viewer != null) {
            this.mp4Viewer.start();
        }
    }

    private void stopVideo() {
        if (this.mp4Viewer != null) {
            this.mp4Viewer.stop();
        }
    }

    public void onProgressChanged(int paramInt1, int paramInt2) {
        String str = "onProgressInUiThread: totalLength = " + paramInt1 + "; currentPosition = " + paramInt2;

        // The total is stored before the filters below, so even a dropped report updates it.
        this.totalLength = paramInt1;


        // After playback has started, a report earlier than the stored position is ignored, which
        // keeps quartiles and the progress bar from moving backwards.
        if ((this.currentPosition != 0) && (paramInt2 < this.currentPosition)) {

            return;
        }

        // While no position is stored, as at start or after replay resets it, a first report past
        // 500 ms is dropped. For example, currentPosition 0 and a report of 2000 return here.
        if ((this.currentPosition == 0) && (paramInt2 > 500)) {

            return;
        }

        this.currentPosition = paramInt2;

        trackQuartiles(this.totalLength, paramInt2);

        // CREATE_VIEW and the viewed callback happen on the first accepted progress report.
        if (!this.createViewSent) {
            this.createViewSent = true;
            this.vastAgent.trackEvent(VastTracker.VastEvent.CREATE_VIEW, this.totalLength, 0L);
            this.vastAgent.onViewed(this.totalLength, 0);
        }


        // playState holds the state from the last onStateChanged call, so progress is only tracked
        // while that state is 3 or 5.
        if ((this.playState == 3) || (this.playState == 5)) {
            this.vastAgent.trackProgress(paramInt1, paramInt2);
        }

        // Remaining seconds before skipping: for example, skipSeconds 15 at position 4200 gives 15
        // - 4 = 11, shown as "11s". Once it reaches 0 the text stops updating.
        if (paramInt2 != 0) {
            int i = this.skipSeconds - paramInt2 / 1000;
            if (i > 0) {
                this.countDownView.setText(String.format("%ds", new Object[]{Integer.valueOf(i)}));
                applyStyle(this.countDownView, this.styleConfig.countDown, View.VISIBLE);
            }
        }

        if (this.totalLength > 0) {
            this.progressBar.setMax(this.totalLength);
            this.progressBar.setProgress(paramInt2);
        }
    }

    /**
     * The checks below compare the new state with playState, which still holds the previous state
     * until the final assignment.
     */
    public void onStateChanged(int paramInt) {
        String str = "onStateInUiThread: state = " + paramInt;

        // On entering state 3: with no saved position there is nothing to restore. If the viewer's
        // target state is also 3, the seek is posted after 100 ms; otherwise it is marked pending.
        if (paramInt == 3) {
            if (this.currentPosition == 0) {
                this.seekPending = false;
            } else if (this.mp4Viewer.getTargetState() == 3) {
                postDelayed(this.seekRunnable, 100L);
            } else {
                this.seekPending = true;
            }
        }


        // PAUSE is tracked only when leaving state 3 for state 8, 4, 7 or 6, with no pending seek,
        // a position strictly between 0 and the total, and a tracker that has not ended.
        if (this.playState == 3) {
            if ((!this.seekPending) && ((paramInt == 8) || (paramInt == 4) || (paramInt == 7) || (paramInt == 6)) && (((this.totalLength != this.currentPosition) && (this.currentPosition > 0))) && (!this.vastAgent.isEnded())) {
                this.vastAgent.trackEvent(VastTracker.VastEvent.PAUSE, this.totalLength, this.currentPosition);
            }
        }

        // State 5 tells the tracker playback ended, notifies the listener, and swaps the controls
        // for replay, learn more (only if there is a URL) and the shadow overlay.
        if (paramInt == 5) {
            this.vastAgent.onPlaybackChanged(true, this.totalLength, true);
            if (this.adListener != null) {
                this.adListener.onFinished();
            }

            applyStyle(this.replayLayout, this.styleConfig.replay, View.VISIBLE);
            applyStyle(this.muteButton, this.styleConfig.mute, View.GONE);
            applyStyle(this.skipButton, this.styleConfig.skip, View.GONE);

            if (hasClickThroughUrl()) {
                applyStyle(this.learnMoreView, this.styleConfig.learnMore, View.VISIBLE);
            }
            applyStyle(this.countDownView, this.styleConfig.countDown, View.GONE);
            this.shadowView.setVisibility(View.VISIBLE);
        }
        this.playState = paramInt;
    }

    public void onStart() {
    }

    /**
     * Returns early when already muted, so MUTE is tracked only on an actual transition.
     */
    public void mute() {
        if (this.muted) {
            return;
        }

        this.mp4Viewer.setVolume(0.0F, 0.0F);

        this.muted = true;
        this.muteButton.setImageResource(R.drawable.brand_volume_off);

        this.vastAgent.trackEvent(VastTracker.VastEvent.MUTE, this.totalLength, this.currentPosition);
    }

    public void onStop() {
        stopVideo();
    }

    /**
     * Compares the stored position with the ad model's duration, which is 0 without a model.
     */
    public void checkPlaybackEnd() {

        long l1 = 0L;
        if (this.adInfo != null) {
            l1 = this.adInfo.getDuration();
        }

        // If no total is known yet or the duration has not been reached, playback resumes. For
        // example, a duration of 30000 with position 12000 restarts the viewer.
        if ((this.totalLength == 0) || (this.currentPosition < l1)) {

            playVideo();
            return;
        }

        // Shows the same end-of-playback controls as state 5, but without notifying the tracker or
        // the listener.
        if ((this.currentPosition > 0) && (this.currentPosition >= l1)) {
            applyStyle(this.replayLayout, this.styleConfig.replay, View.VISIBLE);
            applyStyle(this.muteButton, this.styleConfig.mute, View.GONE);
            applyStyle(this.skipButton, this.styleConfig.skip, View.GONE);
            if (hasClickThroughUrl()) {
                applyStyle(this.learnMoreView, this.styleConfig.learnMore, View.VISIBLE);
            }
            applyStyle(this.countDownView, this.styleConfig.countDown, View.GONE);
            this.shadowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When not muted, this only applies the current system volume ratio, without tracking.
     */
    public void unmute() {
        if (!this.muted) {
            float f2 = VastUtils.getCurrentVolume(getContext()) / VastUtils.getMaxVolume(getContext());
            this.mp4Viewer.setVolume(f2, f2);
            return;
        }

        float f1 = VastUtils.getCurrentVolume(getContext()) / VastUtils.getMaxVolume(getContext());
        this.mp4Viewer.setVolume(f1, f1);

        // Stays muted if the system volume ratio is zero, so UNMUTE is tracked and the icon
        // changes only when audio actually becomes audible.
        this.muted = !(f1 > 0.0F);

        if (!this.muted) {
            this.muteButton.setImageResource(R.drawable.brand_volume_on);
            this.vastAgent.trackEvent(VastTracker.VastEvent.UNMUTE, this.totalLength, this.currentPosition);
        }
    }

    public View getCountDownVIew() {
        return this.countDownView;
    }

    public View getLearnMoreView() {
        return this.learnMoreView;
    }

    public View getMuteView() {
        return this.muteButton;
    }

    public View getProgressBarView() {
        return this.progressBar;
    }

    public View getReplayView() {
        return this.replayLayout;
    }

    public View getSkipView() {
        return this.skipButton;
    }

    public View getSponsoredView() {
        return this.sponsoredView;
    }

    public VastTracker getVastAgent() {
        return this.vastAgent;
    }


    /**
     * The external click listener sees every click first, including skip taps that are then
     * refused.
     */
    public void onClick(View paramView) {

        if (this.onViewClickListener != null) {
            this.onViewClickListener.onClick(paramView);
        }
        int i = paramView.getId();


        if (i == R.id.button_skip) {
            // Skip is refused while skipping is disabled and fewer than skipSeconds have played.
            // For example, skipSeconds 5 at position 3000 ms returns here.
            if ((!this.videoCardAd.isSkipEnabled()) && (this.currentPosition < this.skipSeconds * 1000))
                return;
            if (this.adListener != null) {
                this.adListener.onSkip();
            }
            // onSkip fires on every accepted tap, but the SKIP event and report are sent once.
            if (!this.skipReported) {
                this.vastAgent.trackEvent(VastTracker.VastEvent.SKIP, this.totalLength, this.currentPosition);
                this.videoCardAd.doReport(Const.Event.BS_SKIP, 0, this.currentPosition);
                this.skipReported = true;
            }
            stopVideo();
            return;
        }

        if (i == R.id.brand_vc_button_learn_more) {
            handleClickThrough();
            return;
        }

        if (i == R.id.brand_vc_button_mute_unmute) {
            // Muting toggles only while playing; taps in other states are ignored.
            if (isPlaying()) {
                if (this.muted) {
                    unmute();
                } else {
                    mute();
                }
            }
            return;
        }

        // The pending seek is cancelled so the saved position is not restored over the restart.
        if (i == R.id.brand_vc_replay_button) {
            removeCallbacks(this.seekRunnable);
            // Resetting to 0 lets onProgressChanged accept the next early report. Quartile and
            // CREATE_VIEW flags are not reset, so those callbacks do not repeat on replay.
            this.currentPosition = 0;
            this.coverView.setVisibility(View.GONE);
            this.shadowView.setVisibility(View.GONE);
            playVideo();
            applyStyle(this.replayLayout, this.styleConfig.replay, View.GONE);
            applyStyle(this.learnMoreView, this.styleConfig.learnMore, View.GONE);
            applyStyle(this.muteButton, this.styleConfig.mute, View.VISIBLE);
            if (this.adListener != null) {
                this.adListener.onReplay();
            }
            return;
        }

        // A tap on the video itself acts like learn more.
        if (i == R.id.brand_vc_mp4_viewer) {
            handleClickThrough();
        }
    }

    public void onWindowVisibilityChanged(int paramInt) {
        super.onWindowVisibilityChanged(paramInt);

        String str = "onWindowVisibilityChanged: visibility = " + paramInt;

        // The impression is reported only on the first time the window becomes visible;
        // pendingImpression blocks repeats.
        if ((paramInt == View.VISIBLE) && (this.pendingImpression)) {
            this.pendingImpression = false;

            this.videoCardAd.doReport(Const.Event.GET_VIEW, 0, 0L);
            if (this.adInfo != null) {
                this.adInfo.setImpressionSent(true);
            }
            if (this.adListener != null) {
                this.adListener.onImpression();
            }
        }


        // Runs on every visibility change and needs videoCardAd to be set, so bindAd must come
        // first.
        setVideoAspectRatio(this.videoCardAd.getVideoAspectRatio());
    }

    /**
     * Binds the ad and prepares playback. It returns false if the ad info, file map or VAST model
     * is null, if the file mapped from the ad's html key does not exist, or if the viewer rejects
     * the path. The fields assigned before those file checks stay set when it returns false.
     */
    public boolean bindAd(VideoCardAd paramVideoCardAd, String paramString1, AdInfo paramAdInfo, HashMap<String, String> paramHashMap, VastModel paramVastModel, String paramString2) {
        if ((paramAdInfo == null) || (paramHashMap == null) || (paramVastModel == null)) {
            return false;
        }

        this.videoCardAd = paramVideoCardAd;
        this.adModel = paramAdInfo;
        this.adIdentifier = paramString1;
        this.adInfo = paramVastModel;
        this.vastAgent = new VastTracker(paramVastModel);
        this.vastAgent.setLockPackage(paramString2);
        String str1 = paramHashMap.get(paramAdInfo.getHtml());

        // The map is looked up with the ad's html value as the key, and the result is a local file
        // path.
        if (!FileUtils.isFileExist(str1)) {

            return false;
        }
        if (!this.mp4Viewer.setVideoPath(str1)) {

            return false;
        }
        this.posterUrl = str1;

        this.mp4Viewer.setSupportAudio(true);


        this.mp4Viewer.setDuration((int) this.adInfo.getDuration());


        // Playback always starts silent with the muted icon, whatever the system volume.
        this.mp4Viewer.setVolume(0.0F, 0.0F);
        this.muted = true;
        if (1 == 0) {
            this.muteButton.setImageResource(R.drawable.brand_volume_on);
        } else {
            this.muteButton.setImageResource(R.drawable.brand_volume_off);
        }
        this.mp4Viewer.setMp4StateListener(this);
        this.mp4Viewer.setMp4ProgressListener(this);


        // Button text falls back from the model's text to the string resource, and to the literal
        // only if the resource lookup throws.
        if (hasClickThroughUrl()) {
            String str2 = paramVastModel.getLearnMoreText();
            if (TextUtils.isEmpty(str2)) {
                str2 = "LEARN MORE";
                try {
                    str2 = getContext().getString(R.string.brand_learn_more_text);
                } catch (Exception localException) {
                }
            }
            this.learnMoreView.setText(str2);
        }

        // Countdown and skip gating use the real file length, not the model's duration.
        this.skipSeconds = VastUtils.getVideoDurationSeconds(str1);


        this.countDownView.setText(String.format("%ds", new Object[]{Integer.valueOf(this.skipSeconds)}));
        // A showAt of -1 means "use skipSeconds". This writes into the CacheConfig passed to the
        // constructor.
        if (this.styleConfig.replay.showAt == -1L) {
            this.styleConfig.replay.showAt = this.skipSeconds;
        }
        if (this.styleConfig.learnMore.showAt == -1L) {
            this.styleConfig.learnMore.showAt = this.skipSeconds;
        }
        applyStyle(this.replayLayout, this.styleConfig.replay, View.GONE);
        applyStyle(this.learnMoreView, this.styleConfig.learnMore, View.GONE);
        applyStyle(this.muteButton, this.styleConfig.mute, View.VISIBLE);
        applyStyle(this.progressBar, this.styleConfig.progressBar, View.VISIBLE);
        applyStyle(this.sponsoredView, this.styleConfig.sponsored, View.VISIBLE);
        applyStyle(this.skipButton, this.styleConfig.skip, View.VISIBLE);
        applyStyle(this.countDownView, this.styleConfig.countDown, View.VISIBLE);


        // Loads a frame bitmap from the same local file path off the UI thread. Any failure yields
        // null, which leaves the cover background unchanged.
        AsyncTaskHelper.execute(new AsyncTask<Object, Object, Object>() {
            public Object doInBackground(Object... paramAnonymousVarArgs) {
                try {
                    return VastUtils.loadBitmap(VCViewL.this.posterUrl);
                } catch (Throwable localThrowable) {
                }
                return null;
            }

            public void onPostExecute(Object paramAnonymousObject) {
                // Before API 16 the older setBackgroundDrawable call is used, since setBackground
                // is not available there.
                if ((paramAnonymousObject != null) && (paramAnonymousObject instanceof Bitmap)) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        VCViewL.this.coverView.setBackground(new BitmapDrawable((Bitmap) paramAnonymousObject));
                        return;
                    }
                    VCViewL.this.coverView.setBackgroundDrawable(new BitmapDrawable((Bitmap) paramAnonymousObject));
                }
            }
        });
        return true;
    }


    public void setListener(VideoCardAd.BrandVideoCardAdListener paramBrandVideoCardAdListener) {
        this.adListener = paramBrandVideoCardAdListener;
    }

    public void setOnViewClickListener(View.OnClickListener paramOnClickListener) {
        this.onViewClickListener = paramOnClickListener;
    }

    /**
     * The container applies the ratio; this is called again on each window visibility change.
     */
    public void setVideoAspectRatio(float paramFloat) {
        this.aspectRatioContainer.setAspectRatio(paramFloat);
    }
}
