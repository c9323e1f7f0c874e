/*
 * Acts as a short pass-through screen. It reads the incoming Intent, logs where the open came
 * from, and after a fixed delay starts DashBoard with the same data Uri and extras, then finishes.
 * handleIntent builds targetIntent and posts launchRunnable. finish removes that runnable, so a
 * splash closed early never launches DashBoard. trackFromUri adds a per-feature click event when
 * the Uri names a known function.
 */
package com.file.explorer.manager.space.clean.notification;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.Link;

import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.DashBoard;

import app.stats.Analytics;

import java.util.HashMap;
import java.util.Map;

@Link("/notify_splash")
public class NotifySplashActivity extends AppCompatActivity {

    public static final String SPLASH_TYPE_KEY = "splash_type";
    public static final int SPLASH_TYPE_FIRST = 1;
    public static final int SPLASH_TYPE_SECOND = 2;
    public static final int SPLASH_TYPE_THIRD = 3;

    public int splashType;
    public Intent targetIntent;
    public Intent secondaryIntent;
    public Rect sourceBounds;
    /**
     * Delay in milliseconds before launchRunnable fires. It is static, so a change applies to
     * every later instance.
     */
    public static long splashDelay = 600L;
    public Handler handler = new Handler();
    public String from;
    public Runnable launchRunnable = new Runnable() {
        public void run() {
            // Skips the launch if finishing has already begun, for example when the user leaves
            // during the delay.
            if (NotifySplashActivity.this.targetIntent != null && !NotifySplashActivity.this.isFinishing()) {
                NotifySplashActivity.this.startActivity(NotifySplashActivity.this.targetIntent);
                NotifySplashActivity.this.finish();
            }

        }
    };

    public void finish() {
        super.finish();
        // After this the runnable cannot fire. When finish is called from the runnable itself, the
        // removal does no harm.
        this.handler.removeCallbacks(this.launchRunnable);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notify_splash);
        this.handleIntent();
    }

    private void handleIntent() {
        Intent intent = this.getIntent();
        this.splashType = intent.getIntExtra("splash_type", 0);
        this.sourceBounds = intent.getSourceBounds();
        this.targetIntent = new Intent(this, DashBoard.class);
        Uri uri = intent.getData();
        // The Uri is forwarded to DashBoard unchanged, so the router path and query chosen by the
        // caller reach the main screen.
        if (uri != null) {
            this.trackFromUri(uri);
            this.targetIntent.setData(uri);
            this.from = uri.getQueryParameter("from");
            if (this.from == null) {
                this.from = "others";
            }
        } else {
            this.from = "others";
        }

        // Only callers that set source bounds keep their "from". The popups in this code pass an
        // empty Rect and keep theirs, while LanguageRecycleAdapter sets none and is logged as
        // "others".
        if (this.sourceBounds == null) {
            this.from = "others";
        }

        Map logInfo = new HashMap();
        logInfo.put("from", this.from);

        logInfo.put("alive_status", FileMasterAppContext.isDebug() +"");

        Analytics.logEventParams(this, "opens_to_foreground", logInfo);
        this.targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // putExtras copies every extra of the incoming Intent, including splash_type, into the
        // DashBoard Intent.
        this.targetIntent.putExtras(intent);
        // The launch is deferred by splashDelay, which is 600 ms unless changed.
        this.handler.postDelayed(this.launchRunnable, splashDelay);
    }

    //页面点击上报
    private void trackFromUri(Uri uri) {
        if (uri == null) {
            return;
        }
        String from = uri.getQueryParameter("from");
        String function = uri.getQueryParameter("function");
        // Both "from" and "function" are required. A Uri missing either, such as the notify_switch
        // links, logs nothing here.
        if (TextUtils.isEmpty(function) || TextUtils.isEmpty(from)) {
            return;
        }
        String analyticsName = "";
        // Only these five function names map to events; any other value leaves analyticsName empty
        // and nothing is logged. For example, function "CPUCOOL" with from "notice" logs
        // "cooler_click".
        switch (function) {
            case "BOOST": {
                analyticsName = "boost_click";
                break;
            }
            case "CLEAN": {
                analyticsName = "clean_click";
                break;
            }
            case "BATTERY": {
                analyticsName = "saver_click";
                break;
            }
            case "CPUCOOL": {
                analyticsName = "cooler_click";
                break;
            }
            case "SECURITY": {
                analyticsName = "security_click";
                break;
            }
        }
        if (!TextUtils.isEmpty(analyticsName)) {
            Analytics.logFunctionClick(this, analyticsName, "from", from);
        }
    }
}
