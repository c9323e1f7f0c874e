/*
 * Dialog-style activity anchored to the bottom of the screen that shows a permission hint with the
 * app name and plays a looping hand animation that appears to flip a switch. A background
 * scheduler starts the animation every 2500 ms through the main-thread handler, and a delayed
 * runnable finishes the activity after 8000 ms. Tapping the close area or receiving a CleanEvent
 * over EventBus also finishes it. onDestroy undoes each of these: the EventBus registration, the
 * scheduler, the animation and the pending finish.
 */
package com.file.explorer.manager.space.clean.realfunction.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.manager.space.clean.R;

import app.module.base.feature.space.clean.realfunction.event.CleanEvent;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GuideDialogActivity extends AppCompatActivity {
    private static final long TIME_FINISH = 8000;
    /**
     * The delay is fixed and counted after each run, and each run only posts and returns at once.
     * So the animation starts near 0, 2500, 5000 and 7500 ms, playing about four times before the
     * 8000 ms finish.
     */
    private static final long TIME_INTERVAL = 2500;
    /**
     * This is shorter than the interval, so each 800 ms pass ends before the next one starts.
     */
    private static final long ANIMATION_DURATION_TIME = 800;

    public SwitchCompat switchLocker;
    public ImageView handImage;
    public TranslateAnimation handAnimation;
    public RelativeLayout closeLayout;
    public ScheduledExecutorService scheduler;
    /**
     * The handler is created with the activity on the main thread, so runnables posted to it may
     * touch views.
     */
    public Handler handler = new Handler();
    public Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    public String fromSource;
    public TextView messageText;
    public TextView turnLockerText;

    /**
     * Static accessor the anonymous animation listener uses to reach the switch.
     */
    public static SwitchCompat getSwitchLocker(GuideDialogActivity activity) {
        return activity.switchLocker;
    }

    private void setupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.width = AppUtil.e(this) - ToolUtils.c(this, 18);
        // The window is pinned to the bottom edge, and the same width is applied both through
        // setLayout and through the attributes.
        params.gravity = Gravity.BOTTOM;
        getWindow().setLayout(params.width, -2);
        getWindow().setAttributes(params);
        getWindow().setFlags(1 << 5, 1 << 5);
    }

    @Subscribe
    public void onCleanEvent(CleanEvent event) {
        finish();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so a CleanEvent can close the dialog; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_dialog);
        switchLocker = (SwitchCompat) findViewById(R.id.switch_locker);
        closeLayout = findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fromSource = getIntent().getStringExtra("from");
        setupWindow();

        messageText = (TextView) findViewById(R.id.id_dialog_msg);

        String desc = getResources().getString(R.string.find_app_to_give_permission);

        String appName = getString(R.string.app_name);

        // If formatting throws, the exception is swallowed and the unformatted string is shown as
        // it is.
        try {
            desc = String.format(desc, getString(R.string.app_name));
        } catch (Exception e) {

        }
        messageText.setText(desc);


        handImage = (ImageView) findViewById(R.id.id_hand_image);

        turnLockerText = (TextView) findViewById(R.id.text_turn_locker);
        turnLockerText.setText(appName);

        int layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        boolean isRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL;

        int endX = 0;
        // The hand moves by the value ToolUtils.c returns for 20, negated in right-to-left
        // locales, so it slides the same way as the switch in both layouts.
        if (isRtl) {
            endX = ToolUtils.c(this, -20);
        } else {
            endX = ToolUtils.c(this, 20);
        }

        handAnimation = new TranslateAnimation(0, endX, 0, 0);
        handAnimation.setDuration(ANIMATION_DURATION_TIME);
        // fillAfter keeps the hand at its end position between passes until the next start moves
        // it back.
        handAnimation.setFillAfter(true);
        handAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Unchecking at the start and checking at the end makes each pass look like the
                // hand turns the switch on.
                GuideDialogActivity.getSwitchLocker(GuideDialogActivity.this).setChecked(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                GuideDialogActivity.getSwitchLocker(GuideDialogActivity.this).setChecked(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread must not touch views, so it only posts the animation start
                // to the main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets handAnimation to null while a posted start may still be
                        // queued, so both fields are checked before use.
                        if (handImage != null && handAnimation != null) {
                            handImage.startAnimation(handAnimation);
                        }
                    }
                });
            }
        }, 0, TIME_INTERVAL, TimeUnit.MILLISECONDS);

        // Finishes the activity 8000 ms after creation unless it closes first; onDestroy removes
        // this callback.
        handler.postDelayed(finishRunnable, TIME_FINISH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        if (scheduler != null) {
            // shutdown stops further scheduled runs; a start that was already posted is caught by
            // the null check above.
            scheduler.shutdown();
        }

        if (handImage != null) {
            handImage.clearAnimation();
            handAnimation = null;
        }

        if (handler != null) {
            handler.removeCallbacks(finishRunnable);
        }
    }
}
