/*
 * Renders a video card ad and overlays it with a call-to-action panel built from the loaded VAST
 * material. render() replaces any earlier VideoCardAd, configures it with buttons and progress bar
 * hidden, and starts loading. VideoCardLoadListener then reads the material, lays out the overlay
 * through applyAdLayout and passes the splash view to the listener. BrandVideoListener starts a
 * repeating shake of the CTA on impression and forwards impressions and learn-more presses. pause,
 * resume and isReady delegate to the current VideoCardAd and do nothing or return false before
 * render.
 */
package ads.banner;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ad.device.AdInfo;
import ads.common.DeviceUtils;
import ads.common.Logger2;
import com.sdk.api.R;
import com.sdk.api.VideoCardAd;

public class CommonVideoAdController extends BaseAd2 {
    public View contentView;
    public TextView ctaView;
    public ImageView iconView;
    public TextView titleView;
    public TextView descView;
    public RatingBar ratingBar;
    /**
     * Set from the loaded VideoCardAd in onLoadSuccess; while it is null, applyAdLayout adjusts
     * only the mute view.
     */
    public VastModel material;
    public VideoCardAd videoCardAd;
    /**
     * Current shake animator, replaced on each impression and stopped in destroy.
     */
    public ValueAnimator animator;

    public CommonVideoAdController(Context context, String posId, AdListener2 listener2) {
        super(context, posId, listener2);
    }

    /**
     * True when two or more flags are set; for example title and icon without a description gives
     * true, title alone gives false.
     */
    private boolean hasAtLeastTwo(boolean flag, boolean flag2, boolean flag3) {
        return flag && flag2 || flag && flag3 || flag2 && flag3;
    }

    private void applyAdLayout() {
        if(videoCardAd != null) {
            // Moves the mute button from the right to the top-left corner at an 11 dp inset as a
            // 26 dp square; passing 0 for ALIGN_PARENT_RIGHT clears that rule.
            RelativeLayout.LayoutParams muteLayoutParams = (RelativeLayout.LayoutParams)videoCardAd.getMuteView().getLayoutParams();
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            muteLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            muteLayoutParams.leftMargin = DeviceUtils.dpToPx(11F, context);
            muteLayoutParams.topMargin = DeviceUtils.dpToPx(11F, context);
            muteLayoutParams.width = DeviceUtils.dpToPx(26F, context);
            muteLayoutParams.height = DeviceUtils.dpToPx(26F, context);
            videoCardAd.getMuteView().setLayoutParams(muteLayoutParams);
        }

        if(material != null) {
            String ctaText = material.getCallToActionText();
            String title = material.getTitle();
            String iconUrl = material.getIconUrl();
            String description = material.getDescription();
            boolean hasTitle = TextUtils.isEmpty(title) ^ true;
            boolean titleFromDescription = false;
            // A title that is the literal text "null" after trimming counts as missing, as do the
            // description and icon URL checks below.
            if(hasTitle) {
                hasTitle = !"null".equals(title.trim()) ? true : false;
            }
            boolean hasDescription;
            // XOR with true negates, so this branch runs when the description is empty.
            if(!TextUtils.isEmpty(description) ^ true) {
                hasDescription = false;
            } else {
                hasDescription = !"null".equals(description.trim()) ? true : false;
            }
            boolean hasIcon;
            if(!TextUtils.isEmpty(iconUrl) ^ true) {
                hasIcon = false;
            } else {
                hasIcon = !"null".equals(iconUrl.trim()) ? true : false;
            }
            RelativeLayout.LayoutParams contentLayoutParams =  null;
            // With at least two of title, description and icon the full panel is used; otherwise
            // only a compact CTA view is shown.
            if(hasAtLeastTwo(hasTitle, hasDescription, hasIcon)) {
                contentView = createVideoView();
                if(hasTitle) {
                    titleView.setText(title);
                    titleFromDescription = false;
                } else {
                    // Without a title the description fills the title slot, and
                    // titleFromDescription stops it being shown twice below.
                    titleView.setText(description);
                    titleFromDescription = true;
                }
                // The default icon is set first, so it remains when no usable icon URL exists.
                iconView.setImageResource(R.drawable.common_ad_default_icon);
                iconView.setVisibility(View.VISIBLE);
                if(hasIcon) {
                    ImageLoader.loadImage(context, iconView, iconUrl);
                    iconView.setVisibility(View.VISIBLE);
                }
                if(hasDescription && !titleFromDescription) {
                    descView.setText(description);
                }

                ratingBar.setVisibility(View.GONE);

                // Raises the sponsored label and countdown to 78 dp so they sit above the 66 dp
                // full-width panel anchored to the bottom (width -1 is MATCH_PARENT).
                RelativeLayout.LayoutParams sponsoredLayoutParams = (RelativeLayout.LayoutParams)videoCardAd.getSponsoredView().getLayoutParams();
                sponsoredLayoutParams.bottomMargin = DeviceUtils.dpToPx((float)78F, context);
                sponsoredLayoutParams.leftMargin = DeviceUtils.dpToPx((float)11F, context);
                videoCardAd.getSponsoredView().setLayoutParams(sponsoredLayoutParams);
                RelativeLayout.LayoutParams countDownLayoutParams = (RelativeLayout.LayoutParams)videoCardAd.getCountDownView().getLayoutParams();
                countDownLayoutParams.bottomMargin = DeviceUtils.dpToPx(78F, context);
                videoCardAd.getCountDownView().setLayoutParams(countDownLayoutParams);
                contentLayoutParams = new RelativeLayout.LayoutParams(-1, DeviceUtils.dpToPx(66F, context));
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                contentView = createDefaultView();
                // The compact view wraps its content (-2 is WRAP_CONTENT) at the bottom-right
                // corner; -1 as the rule value is RelativeLayout.TRUE. Sponsored and countdown
                // margins drop to 19 dp.
                contentLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                RelativeLayout.LayoutParams sponsoredLayoutParams = (RelativeLayout.LayoutParams)videoCardAd.getSponsoredView().getLayoutParams();
                sponsoredLayoutParams.bottomMargin = DeviceUtils.dpToPx(19F, context);
                sponsoredLayoutParams.leftMargin = DeviceUtils.dpToPx(11F, context);
                videoCardAd.getSponsoredView().setLayoutParams(sponsoredLayoutParams);
                RelativeLayout.LayoutParams countDownLayoutParams = (RelativeLayout.LayoutParams)videoCardAd.getCountDownView().getLayoutParams();
                countDownLayoutParams.bottomMargin = DeviceUtils.dpToPx(19F, context);
                videoCardAd.getCountDownView().setLayoutParams(countDownLayoutParams);
            }
            // A null or empty CTA text falls back to the learn-more string resource.
            if(ctaText == null || ctaText.isEmpty()) {
                ctaView.setText(R.string.brand_learn_more_text);
            } else {
                ctaView.setText(ctaText);
            }
            ((RelativeLayout)videoCardAd.getSplashView()).addView(contentView, contentLayoutParams);
            // The panel was just added to the splash view, which must be a RelativeLayout for that
            // cast and the rules above. Taps on it are routed to the video viewer's own click
            // handler, so a panel tap acts as a tap on the video.
            contentView.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View view) {
                    if(videoCardAd != null) {
                        videoCardAd.getSplashView().findViewById(R.id.brand_vc_mp4_viewer).performClick();
                    }
                }
            });
        }
    }

    /**
     * Inflates the full panel and rebinds the view fields to its children; it must run before the
     * title, icon, description and rating views are used.
     */
    private View createVideoView() {
        View view = View.inflate(context, R.layout.common_video_ad_layout, null);
        titleView = (TextView)view.findViewById(R.id.video_title);
        iconView = (ImageView)view.findViewById(R.id.video_icon_image);
        descView = (TextView)view.findViewById(R.id.video_desc);
        ctaView = (TextView)view.findViewById(R.id.video_cta);
        ratingBar = (RatingBar)view.findViewById(R.id.item_rating);

        return view;
    }

    /**
     * Inflates the compact panel; only ctaView is rebound, so the other view fields keep whatever
     * they held before.
     */
    private View createDefaultView() {
        View view = View.inflate(context, R.layout.common_video_default, null);
        ctaView = (TextView)view.findViewById(R.id.video_cta);

        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startShakeAnimation() {
        // ValueAnimator and setRotation need API 11, so older devices get no shake.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
        // Rotates the CTA through -6 to 6 degrees; 85 ms per cycle with 6 repeats gives 7 cycles,
        // about 595 ms per burst.
        animator = ValueAnimator.ofInt(0, -6, 0, 6, 0);
        animator.setDuration(85);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(6);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                if (ctaView != null) {
                    ctaView.setRotation(value);
                    ctaView.invalidate();
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from onAnimationEnd makes the shake recur until the listeners are
                // removed; the 2 s delay is set after start, so it applies from the next start
                // call onward.
                if(null != animator) {
                    animator.start();
                    animator.setStartDelay(2 * 1000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void stopShakeAnimation() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return;
        if(null != animator) {
            // Listeners are removed first so that end() cannot trigger onAnimationEnd and restart
            // the loop.
            animator.removeAllListeners();
            animator.end();
            animator.cancel();
        }
    }

    @Override
    public void render(AdInfo mInfo) {
        // Any earlier ad is destroyed before being replaced, so repeated renders keep one live
        // VideoCardAd.
        if(null != videoCardAd) {
            videoCardAd.destroy();
        }
        videoCardAd = new VideoCardAd(context, placementId, null);
        videoCardAd.setShowReplayButton(false);
        videoCardAd.setShowLearnMoreButton(false);
        videoCardAd.setShowSkipButton(false);
        videoCardAd.setShowProgressBar(false);
        videoCardAd.setClickMp4ToLandingPage(true);
        videoCardAd.setVideoOnlyWifi(mInfo.isVideoOnlyWifi());
        videoCardAd.setSplashAdListener(new BrandVideoListener());
        // Load results arrive in VideoCardLoadListener; playback events go to BrandVideoListener.
        videoCardAd.loadCommonAd(mInfo, new VideoCardLoadListener());
    }

    @Override
    public boolean isReady() {
        if(null != videoCardAd) {
            return videoCardAd.canShow();
        }

        return false;
    }

    @Override
    public void destroy() {
        if(null != videoCardAd) {
            videoCardAd.destroy();
        }
        stopShakeAnimation();
        Logger2.log("CommonAdView", "CommonVideoAdController onDestroy");
    }

    @Override
    public void pause() {
        if(null != videoCardAd) {
            videoCardAd.onPause();
        }
    }

    @Override
    public void resume() {
        if(null != videoCardAd) {
            videoCardAd.onResume();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibility) {
        if (null != videoCardAd) {
            if (isVisibility) {
                videoCardAd.mute();
            } else {
                videoCardAd.unmute();
            }
        }
    }

    public class VideoCardLoadListener implements VideoCardAd.VideoCardAdLoadListener {
        @Override
        public void onLoadSuccess(View view, int adType, int timeoutMinutes) {
            if(null != view) {
                material = videoCardAd.getVastModel();
                applyAdLayout();
                Logger2.log("CommonAdView", "CommonVideoAdController onLoadSuccess");
                Logger2.log("CommonAdView", "CommonVideoAdController Cache will timeout in minute:" + timeoutMinutes);
                if(null != listener) {
                    // Type 0 gets a 16:9 aspect ratio before the splash view is handed over; other
                    // types are passed as they are.
                    if (adType == 0) {
                        videoCardAd.setVideoAspectRatio(16f/9f);
                        listener.onViewPrepared(videoCardAd.getSplashView());
                    } else {
                        listener.onViewPrepared(videoCardAd.getSplashView());
                    }
                }
            } else {
                // A success callback without a view is reported as a failure with code -1.
                if(null != listener) {
                    listener.onViewPrepareFailed(-1);
                }
            }
        }

        @Override
        public void onFailed(int errorCode) {
            Logger2.log("CommonAdView", "CommonVideoAdController onLoadError errorCode:" + errorCode);
            if(null != listener) {
                listener.onViewPrepareFailed(errorCode);
            }
        }
    }

    public class BrandVideoListener implements VideoCardAd.BrandVideoCardAdListener {
        @Override
        public void onImpression() {
            // The CTA shake begins at impression, and each impression call creates a new animator
            // in the field.
            startShakeAnimation();
            if (null != listener) {
                listener.onImpresssion();
            }
        }

        @Override
        public void onReplay() {

        }

        @Override
        public void onLearnMore(String adId) {
            // Learn-more presses are reported as ad clicks.
            if (null != listener) {
                listener.onAdClick();
            }
        }

        @Override
        public void onKeyPercentProgress(float keyPercent) {
            Logger2.log("CommonAdView", "CommonVideoAdController onKeyPercentProgress");
        }

        @Override
        public void onFinished() {
            Logger2.log("CommonAdView", "CommonVideoAdController onVideoComplete");
        }

        @Override
        public void onSkip() {
            Logger2.log("CommonAdView", "CommonVideoAdController onSkipClick");
        }
    }
}
