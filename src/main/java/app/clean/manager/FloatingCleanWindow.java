/*
 * Builds a full-height, non-focusable system overlay window that shows an animated cleaning screen
 * while a clean runs. The animation and title come from CleanerManager's shared type and title.
 * They are read at construction, again after the first layout pass, and again each time the window
 * is shown. setVisible adds or removes the root view through WindowManager, and the back button
 * calls CleanerManager.launchCleanService.
 */
package app.clean.manager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.LoadPointTextView;

import app.clean.manager.util.CleanUtils;
import app.module.core.toolkit.clean.card.model.RunningAppInfo;

import java.text.DecimalFormat;

public class FloatingCleanWindow {
    public static final String TAG = "CleanUI";
    public WindowManager.LayoutParams params;
    public LottieAnimationView animationView;
    public LoadPointTextView loadPointView;
    public View rootView;
    /**
     * Tracks whether rootView is currently attached, so setVisible never adds or removes it twice.
     */
    public boolean shown = false;
    public Context context;
    public TextView titleView;
    public ImageView backButton;
    public Toolbar toolbar;
    public int state;
    public DecimalFormat decimalFormat;

    /**
     * Keeps only the application context; CleanerManager's type must already be set, because
     * setupWindow calls updateContent, which switches on it.
     */
    public FloatingCleanWindow(Context context) {
        state = 0;
        decimalFormat = new DecimalFormat("0");
        this.context = context.getApplicationContext();
        setupWindow();
    }

    private void setupWindow() {
        params = new WindowManager.LayoutParams();
        int systemAlertWindow;
        // Below API 26 the legacy system alert type is used; newer versions get a different type
        // constant.
        if (Build.VERSION.SDK_INT < 26) {
            systemAlertWindow = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            systemAlertWindow = 2038;
        }

        params.type = systemAlertWindow;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.gravity = Gravity.TOP | Gravity.CENTER;
        // Height is the second entry of CleanUtils.getScreenSize; width stays MATCH_PARENT from
        // the default LayoutParams constructor.
        params.height = CleanUtils.getScreenSize(context)[1];
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        rootView = LayoutInflater.from(context).inflate(R.layout.float_clean_layout, null, false);
        animationView = rootView.findViewById(R.id.lottieView);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        loadPointView = rootView.findViewById(R.id.loadPointView);
        backButton = rootView.findViewById(R.id.iv_back);
        titleView = rootView.findViewById(com.file.explorer.R.id.tv_title);
        updateContent();
        // Runs updateContent again once the view has been laid out, then starts the animation,
        // which repeats indefinitely.
        rootView.post(() -> {
            updateContent();
            animationView.playAnimation();
        });
        backButton.setOnClickListener((view) -> {
            CleanerManager.launchCleanService(context);
        });
    }

    /**
     * Any type other than BATTERY or CPUCOOL falls back to the boost assets; for example, type
     * BOOST loads boost/data.json from boost/images.
     */
    private void updateContent() {
        String type = CleanerManager.getInstance().getType();
        String title = CleanerManager.getInstance().getTitle();
        switch (type) {
            case "BATTERY":
                animationView.setImageAssetsFolder("battery/images");
                animationView.setAnimation("battery/data.json");
                break;
            case "CPUCOOL":
                animationView.setImageAssetsFolder("cpu/images");
                animationView.setAnimation("cpu/data.json");
                break;
            default:
                animationView.setImageAssetsFolder("boost/images");
                animationView.setAnimation("boost/data.json");
                break;
        }
        titleView.setText(title);
    }

    public void onCleanResult(RunningAppInfo item) {
    }

    private void updateTitle() {
        String title = CleanerManager.getInstance().getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.post(() -> {
                titleView.setText(title);
            });
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void refreshLoadPoint() {
        // Posted through titleView so the hide runs on the view's thread whichever thread calls
        // this.
        titleView.post(() -> {
            loadPointView.hide();
        });
    }

    /**
     * Returns early when the request matches shown. On show, content is refreshed first, so a
     * change of type since the last show is picked up. The load indicator is shown in both
     * directions.
     */
    public void setVisible(boolean visible) {
        if (shown == visible) {
            return;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (visible) {
            updateContent();
            manager.addView(rootView, params);
        } else {
            manager.removeView(rootView);
        }
        loadPointView.show();
        shown = visible;
    }
}
