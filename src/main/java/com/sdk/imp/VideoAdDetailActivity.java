/*
 * Shows the end card after an incentive video ad: a fullscreen screen with a cover image, icon,
 * description and call-to-action button, plus a rating and download count for some ad types.
 * Callers store listeners through setListeners and the ad through launch in static fields, and
 * launch then starts this activity or the landscape one. onCreate reads that static ad, binds
 * views, tracks a create-view event and starts the image downloads. Download callbacks keep
 * bitmaps in weak references and post refreshViews to the main thread, and onResume refreshes too,
 * so the screen fills in whichever order images arrive. Cover, icon and button clicks are reported
 * with their source, and close or back reports an exit to the listener.
 */
package com.sdk.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sdk.api.AdSdk;
import com.sdk.api.Const;
import com.sdk.api.IncentiveVideoAd;
import com.sdk.api.InternalAdError;
import com.sdk.api.R;

import ads.common.ThreadUtils;
import ads.banner.VastModel;
import ads.banner.VastTracker;
import ads.banner.VastUtils;
import ads.banner.cache.VastCache;
import ads.banner.download.AdDownloader;
import ad.report.EventReporter;
import ad.device.AdInfo;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class VideoAdDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Static so launch can hand the ad to the instance Android creates; onCreate finishes at once
     * when it is null.
     */
    public static VastTracker currentAd;
    /**
     * Set by launch from its isLoad flag, recording which activity was started.
     */
    public static boolean landscape;
    /**
     * Set in onCreate; reportClick sends the elapsed milliseconds, so a click 3500 ms after
     * creation reports 3500.
     */
    public long startTime;
    public static IncentiveVideoAd.IncentiveVideoAdListener videoAdListener;
    public static IncentiveVideoAd.IncentiveUserBehaviorListener userBehaviorListener;
    public Button callToActionButton;
    public TextView titleView;
    public TextView downloadNumView;
    public ImageView iconView;
    public ImageView coverView;
    public ImageView replayView;
    public ImageView closeView;
    public RatingBar ratingBar;
    public ViewGroup downloadInfoLayout;
    /**
     * Sent as the click_from value, so a button click reports "3".
     */
    public static final int CLICK_FROM_COVER = 1;
    public static final int CLICK_FROM_ICON = 2;
    public static final int CLICK_FROM_BUTTON = 3;
    /**
     * Weak, so the decoded bitmaps may be collected; refreshViews then decodes the cover from the
     * cache path instead.
     */
    public WeakReference<Bitmap> coverBitmapRef;
    public WeakReference<Bitmap> iconBitmapRef;
    public FrameLayout iconLayout;
    public FrameLayout titleLayout;

    public static VastTracker getCurrentAd() {
        return currentAd;
    }

    public static IncentiveVideoAd.IncentiveVideoAdListener getVideoAdListener() {
        return videoAdListener;
    }

    public static IncentiveVideoAd.IncentiveUserBehaviorListener getUserBehaviorListener() {
        return userBehaviorListener;
    }

    /**
     * Does nothing, with no click tracking and no report, when the ad has no AdInfo or an empty
     * package URL.
     */
    private void reportClick(int type) {
        if (getCurrentAd().getVastModel().getAdInfo() == null || TextUtils.isEmpty(getCurrentAd().getVastModel().getAdInfo().getPkgUrl())) {
            return;
        }
        getCurrentAd().onClick(this);

        notifyAdEvent(VastTracker.VastEvent.CLICK_TRACKING);
        AdInfo adInfo = getCurrentAd().getVastModel().getAdInfo();
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        HashMap<String, String> map = new HashMap<>();
        map.put("click_from", String.valueOf(type));
        // The report carries the placement id from AdInfo, the time since onCreate and the click
        // source.
        EventReporter.report(Const.Event.REPORT_CLICK, adInfo, adInfo.getPosid(), 0, totalTime, map);

    }

    /**
     * Runs on every resume and after each successful download, rebuilding every view from the
     * current state, so repeated calls show the newest images.
     */
    private void refreshViews() {
        if (getCurrentAd() == null || getCurrentAd().getVastModel() == null) {
            return;
        }
        Bitmap tempCover = null;
        if (coverBitmapRef != null && coverBitmapRef.get() != null) {
            coverView.setImageBitmap(coverBitmapRef.get());
            tempCover = coverBitmapRef.get();
        } else {
            // Fallback when no downloaded cover is held: decode from the cached file for the cover
            // URL.
            tempCover = VastUtils.decodeBitmap(VastCache.getCachedPath(getCurrentAd().getVastModel().getCoverUrl(this)));
            if (tempCover != null) {
                coverView.setImageBitmap(tempCover);
            }
        }
        String title = getCurrentAd().getVastModel().getCallToActionText();
        // A literal "null" string is treated like a missing value, leaving the button's default
        // text.
        if (!TextUtils.isEmpty(title) && !"null".equals(title.trim())) {
            callToActionButton.setText(title);
        }

        String desc = getCurrentAd().getVastModel().getDescription();
        if (TextUtils.isEmpty(desc) || "null".equals(desc.trim())) {
            // An empty or "null" description falls back to the title.
            desc = getCurrentAd().getVastModel().getTitle();
        }
        titleView.setText(desc);
        if (iconBitmapRef != null && iconBitmapRef.get() != null) {
            iconView.setImageBitmap(iconBitmapRef.get());
        } else {
            // Without an icon bitmap, the cover image is shown in the icon slot.
            if (tempCover != null) {
                iconView.setImageBitmap(tempCover);
            }
        }
        VastModel vastModel = getCurrentAd().getVastModel();
        // The rating and download area is shown only for AdInfo types 1 and 4; other ads hide it.
        if(vastModel != null && vastModel.getAdInfo() != null && (vastModel.getAdInfo().isMtType1() || vastModel.getAdInfo().isMtType4())){
            float rating = (float) vastModel.getRating();
            if (rating == 0) {
                // A zero rating is replaced by a random value in [4, 5) and written back to the
                // model, so later refreshes show the same value.
                rating = 4 + new Random().nextFloat() * (5 - 4);
                vastModel.setRating(String.valueOf(rating));
            }
            // Ratings below 3 hide the rating and download area.
            if (rating >= 3) {
                ratingBar.setRating(rating);
                downloadInfoLayout.setVisibility(View.VISIBLE);
                String downloadNum = vastModel.getDownloadNumText();
                if (TextUtils.isEmpty(downloadNum)) {
                    // nextInt(9999999) yields 0 to 9999998, so the number lies in 1,000,000 to
                    // 10,999,998, formatted with locale grouping, e.g. "(1,234,567)", and stored
                    // so it stays stable.
                    int randomNum = 1000000 + new Random().nextInt(9999999);
                    downloadNum = "(" + NumberFormat.getInstance().format(randomNum) + ")";
                    vastModel.setDownloadNumText(downloadNum);
                }
                downloadNumView.setText(downloadNum);
            } else {
                downloadInfoLayout.setVisibility(View.INVISIBLE);
            }
        }else{
            downloadInfoLayout.setVisibility(View.INVISIBLE);
            // Without an icon, hide the icon area and let the title take its space
            if(iconView.getDrawable() == null) {
                iconLayout.setVisibility(View.GONE);
                if(titleLayout != null){
                    // Weight 4 lets the title take the space the hidden icon area leaves.
                    titleLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4));
                }
            }
        }
    }

    /**
     * Must run after setContentView; the close icon and its surrounding layout both close the
     * screen.
     */
    private void bindViews() {
        replayView = (ImageView) findViewById(R.id.iv_replay);
        replayView.setVisibility(View.GONE);
        closeView = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        coverView = (ImageView) findViewById(R.id.iv_cover_image);
        downloadNumView = (TextView) findViewById(R.id.tv_download_num);
        callToActionButton = (Button) findViewById(R.id.btn_calltoaction);
        ratingBar = (RatingBar) findViewById(R.id.item_rating);
        downloadInfoLayout = (ViewGroup) findViewById(R.id.app_download_info);
        iconLayout = (FrameLayout) findViewById(R.id.iv_icon_layout);
        titleLayout = (FrameLayout) findViewById(R.id.tv_title_layout);

        iconView.setOnClickListener(this);
        findViewById(R.id.close_layout).setOnClickListener(this);
        closeView.setOnClickListener(this);
        callToActionButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    /**
     * Only starts the downloads. The callbacks store bitmaps in weak references and run
     * refreshViews on the main thread when a download succeeds.
     */
    private void loadImages() {
        // No null check on the ad, which onCreate has already ensured.
        VastModel vastModel = getCurrentAd().getVastModel();
        if (vastModel == null) {
            return;
        }
        List<VastModel.VastMediaFile> mediaFiles = vastModel.getMediaFiles();
        if (mediaFiles != null && mediaFiles.size() > 0) {
            float min = Float.MAX_VALUE;
            float currentDiff;
            VastModel.VastMediaFile currentMediaFile = null;

            // Pick the media file whose aspect ratio is closest to 1.2
            for (VastModel.VastMediaFile mediaFile : mediaFiles) {
                // Files smaller than 300x250 or without URLs are never chosen.
                if (mediaFile.getWidth() < 300 ||
                        mediaFile.getHeight() < 250 ||
                        mediaFile.getUrls() == null ||
                        mediaFile.getUrls().isEmpty()) {
                    continue;
                }
                // For example, 360x300 gives exactly 1.2 and ends the search, while 640x480 gives
                // 1.333 with a difference of 0.133.
                float ratio = mediaFile.getWidth() / (float) mediaFile.getHeight();
                if (ratio == 1.2f) {
                    currentMediaFile = mediaFile;
                    break;
                }

                // Strict less-than keeps the earlier file when two differ from 1.2 by the same
                // amount.
                currentDiff = ratio - 1.2f;
                if (Math.abs(currentDiff) < min) {
                    min = Math.abs(currentDiff);
                    currentMediaFile = mediaFile;
                }
            }

            if (currentMediaFile != null) {
                // The chosen file also supplies the tracker's events, whether or not its image
                // download starts.
                getCurrentAd().setTrackingEvents(currentMediaFile);
                List<String> trackerUrls = currentMediaFile.getUrls();
                if (trackerUrls != null && trackerUrls.size() > 0 && !TextUtils.isEmpty(trackerUrls.get(0))) {
                    // Only the first URL is downloaded, and the file is decoded as a still image
                    // for the cover.
                    AdDownloader.download(AdSdk.getContext(), trackerUrls.get(0), false, new AdDownloader.AdLoadCallback() {
                        @Override
                        public void onFailed(String url, InternalAdError errorCode) {
                            coverBitmapRef = null;
                        }

                        @Override
                        public void onSuccess(String url, String localPath, boolean res) {
                            // Decode errors are swallowed; a failed or null decode clears the
                            // reference so refreshViews uses the cached cover.
                            try {
                                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                                if (bitmap != null) {
                                    coverBitmapRef = new WeakReference<>(bitmap);
                                    ThreadUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshViews();
                                        }
                                    });
                                } else {
                                    coverBitmapRef = null;
                                }

                            } catch (Throwable ignored) {
                            }
                        }
                    });
                } else {
                    coverBitmapRef = null;
                }
            }
        }

        // specific process app image
        if (!TextUtils.isEmpty(vastModel.getIconUrl())) {
            // The icon follows the same pattern, refreshing the views only when a bitmap decodes.
            AdDownloader.download(AdSdk.getContext(), vastModel.getIconUrl(), false, new AdDownloader.AdLoadCallback() {
                @Override
                public void onFailed(String url, InternalAdError errorCode) {
                    iconBitmapRef = null;
                }

                @Override
                public void onSuccess(String url, String localPath, boolean res) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                        if (bitmap != null) {
                            iconBitmapRef = new WeakReference<>(bitmap);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshViews();
                                }
                            });
                        } else {
                            iconBitmapRef = null;
                        }

                    } catch (Throwable e) {
                    }
                }
            });
        } else {
            iconBitmapRef = null;
        }
    }

    private void notifyAdEvent(VastTracker.VastEvent event) {
        // Tracking is skipped when no ad is set.
        final VastTracker broadcastIdentifier = getCurrentAd();
        if (broadcastIdentifier != null) {
            broadcastIdentifier.trackSimpleEvent(event);
        }
    }

    /**
     * Static, so the listeners outlive each activity instance; onClick and onKeyDown check them
     * for null before use.
     */
    public static void setListeners(IncentiveVideoAd.IncentiveVideoAdListener lis, IncentiveVideoAd.IncentiveUserBehaviorListener userlis) {
        videoAdListener = lis;
        userBehaviorListener = userlis;
    }

    /**
     * launch
     */
    public static boolean launch(Context context, VastTracker ad, boolean isLoad) {
        if (context == null || ad == null) {
            return false;
        }
        currentAd = ad;
        landscape = isLoad;
        if (isLoad) {
            Intent intent = new Intent(context, VideoAdDetailLandscapeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, VideoAdDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // With an ad listener, exit tracking, onFinished and finish run together on the main
        // thread; without one the screen just finishes.
        if (id == R.id.iv_close || id == R.id.close_layout) {
            if (getVideoAdListener() != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentAd().trackEvent(VastTracker.VastEvent.EXIT_FULL_SCREEN, getCurrentAd().getPlayheadPosition(), 0);
                        getVideoAdListener().onFinished();
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else if (id == R.id.btn_calltoaction || id == R.id.iv_cover_image || id == R.id.iv_icon) {
            // Defaults to the cover source; the branches below set the source matching the clicked
            // view.
            int clickType = CLICK_FROM_COVER;
            if (id == R.id.btn_calltoaction) {
                clickType = CLICK_FROM_BUTTON;
            } else if (id == R.id.iv_cover_image) {
                clickType = CLICK_FROM_COVER;
            } else if (id == R.id.iv_icon) {
                clickType = CLICK_FROM_ICON;
            }
            // The behavior listener is posted before the click is reported.
            if (userBehaviorListener != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getUserBehaviorListener().onVideoClicked();
                    }
                });
            }
            reportClick(clickType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_detail);
        // Without a stored ad there is nothing to show, so the activity closes before binding
        // views.
        if (getCurrentAd() == null) {
            finish();
            return;
        }
        bindViews();

        if (getCurrentAd().getVastModel() != null) {
            notifyAdEvent(VastTracker.VastEvent.CREATE_VIEW);
        }
        // Taken before the downloads start, so click timing counts from screen creation.
        startTime = System.currentTimeMillis();
        loadImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports the exit and onFinished but leaves finishing to the default back handling
        // in super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getVideoAdListener() != null) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentAd().trackEvent(VastTracker.VastEvent.EXIT_FULL_SCREEN, getCurrentAd().getPlayheadPosition(), 0);
                        getVideoAdListener().onFinished();
                    }
                });
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fills the views from the cache or held bitmaps each time the screen returns.
        refreshViews();
    }

}
