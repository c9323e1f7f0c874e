/*
 * Shows a small guide window anchored to the bottom of the screen. A hand icon slides over a
 * switch in a loop to show the user how to turn on external storage access. The window closes
 * after five seconds, when the close button is tapped, on any PermissionConstants event from
 * EventBus, or when a 200 ms poll finds all-files access granted. onDestroy shuts down the
 * scheduler, unregisters from EventBus and removes the pending timeout and poll message.
 */
package com.file.explorer.foundation.permission;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.amber.lib.tools.AppUtil;
import com.amber.lib.tools.ToolUtils;
import com.file.explorer.foundation.R;

import app.permission2.PermissionConstants;
import shared.files.common.ui.widget.util.RtlHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TurnSwitchOnGuideActivity extends AppCompatActivity {
  public TextView titleView;
  public TextView itemNameView;
  public SwitchCompat    switchView;
  public ImageView       handView;
  public ScheduledExecutorService scheduler;
  public final Handler handler = new Handler();

  public final PermissionCheckHandler permissionCheckHandler = new PermissionCheckHandler();

  // Same instance is posted and later removed
  private final Runnable finishTask = this::finish;

  private void setupWindow() {
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.gravity = Gravity.BOTTOM;
    // The width is the screen width minus 18 dp. For example, a 1080 px screen at density 3 gives
    // 1080 − 54 = 1026 px.
    lp.width = AppUtil.getScreenWidth(this) - ToolUtils.dpToPx(this, 18.f);
    getWindow().setLayout(lp.width,
        WindowManager.LayoutParams.WRAP_CONTENT);
    getWindow().setAttributes(lp);
    // FLAG_NOT_TOUCH_MODAL lets touches outside this window pass to the windows behind it, so the
    // screen underneath stays usable.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
  }

  private void startGuideAnimation() {
    final int offset = ToolUtils.dpToPx(this, 20);
    // The offset is mirrored for right-to-left layouts, so the hand slides left instead of right.
    final int translation = RtlHelper.isRtl() ? -offset : offset;
    final ObjectAnimator moveAnimation = ObjectAnimator.ofFloat(handView, "translationX", translation);
    moveAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    moveAnimation.addListener(new AnimatorListenerAdapter() {
      // One second after each slide ends, the switch is unchecked and the hand jumps back to 0
      // with a zero-duration animator. The next run then starts from the same place with the
      // switch checked again.
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            switchView.setChecked(false);
            ObjectAnimator.ofFloat(handView, "translationX", 0f)
                .setDuration(0)
                .start();
          }
        }, 1000);
      }

      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        switchView.setChecked(true);
      }
    });
    scheduler = Executors.newSingleThreadScheduledExecutor();
    // The background thread only keeps time. The animator is started through the main-thread
    // handler because ValueAnimator must be started on a Looper thread. With the default 300 ms
    // duration plus the 1000 ms wait, the reset lands at about 1300 ms, before the next slide at
    // 1800 ms.
    scheduler.scheduleWithFixedDelay(new Runnable() {
      public void run() {
        handler.post(new Runnable() {
          @Override
          public void run() {
            moveAnimation.start();
          }
        });
      }
    }, 0, 1800, TimeUnit.MILLISECONDS);
    handler.postDelayed(finishTask, 5000);

    permissionCheckHandler.sendEmptyMessageDelayed(0, 200);
  }

  @Subscribe public void onPermissionEvent(PermissionConstants event) {
    finish();
  }

  /**
   * Every exit goes through finish, so each one plays the fade-out exit animation.
   */
  @Override public void finish() {
    super.finish();
    overridePendingTransition(0, R.anim.fade_out);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    setContentView(R.layout.activity_turn_switch_on_guide_dialog);
    titleView = findViewById(R.id.guideTitle);
    itemNameView = findViewById(R.id.itemName);
    switchView = findViewById(R.id.switchBtn);
    handView = findViewById(R.id.ic_hand);

    setupWindow();

    titleView.setText(getString(R.string.guide_request_external_permission_title));
    itemNameView.setText(getString(R.string.guide_request_external_permission_item_name));

    findViewById(R.id.closeBtn).setOnClickListener(v -> finish());

    // Posting to the switch defers the start until the view is attached, so the animation and the
    // timers begin once the layout is in place.
    switchView.post(() -> startGuideAnimation());
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if(scheduler != null) {
      scheduler.shutdown();
    }
    if(handler != null) {
      handler.removeCallbacks(finishTask);
    }
    if(permissionCheckHandler != null) {
      permissionCheckHandler.removeMessages(0);
    }
  }

  public class PermissionCheckHandler extends Handler {
    @Override public void handleMessage(@NonNull Message msg) {
      super.handleMessage(msg);
      // isExternalStorageManager exists only from Android 11. On older devices the check fails
      // every time, so polling continues until the timeout or another exit closes the window.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
        finish();
      } else {
        // The handler reschedules itself every 200 ms until access is granted or onDestroy removes
        // message 0.
        sendEmptyMessageDelayed(0, 200);
      }
    }
  }
}
