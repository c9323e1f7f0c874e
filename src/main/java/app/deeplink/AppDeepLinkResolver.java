/*
 * Turns incoming launch intents into in-app route URIs for the cleaning tools. handle reads either
 * Facebook app-link data or the intent's own data URI, stores a function name in the shared
 * function field and logs an analytics event. buildUri then maps that field to a Router link.
 * canHandle is true for FCM launches, for local test intents, or when a mapped function is already
 * stored. buildUri only reads the field, so handle must run before it, and clearFunction resets
 * the field.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;

import com.facebook.bolts.AppLinks;
import com.file.explorer.R;
import com.file.explorer.manager.space.clean.home.DashBoard;

import app.stats.Analytics;

import java.util.Set;

public class AppDeepLinkResolver
        implements DeepLinkHandler.DeepLinkResolver {

    public Context context;

    // 用于测试
    public static final String FCM_LOCAL_TEST_ACTION = "fcm_local_test";

    public AppDeepLinkResolver(Context context,
                               DeepLinkHandler.DeepLinkTag deepLinkTag) {
        this.context = context;
    }


    /**
     * True only for a launcher-category intent whose extras hold the google.message_id key. Each
     * match also logs dev_fcm_app_open, so every canHandle call on such an intent logs once.
     */
    private boolean isFcmLaunch(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            return false;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return false;
        }
        Set<String> keys = extras.keySet();
        if (keys == null || !keys.contains("google.message_id")) {
            return false;
        }
        Analytics.logEvent(context, "dev_fcm_app_open");
        return true;
    }

    /**
     * TextUtils.equals tolerates a null action, which gives false.
     */
    private boolean isLocalTestIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return TextUtils.equals(intent.getAction(),
                FCM_LOCAL_TEST_ACTION);
    }

    private void handleRecallUri(Uri data) {
        if (data == null) {return;}
        function = data.getQueryParameter("function");
        if (TextUtils.isEmpty(function)) {
            return;
        }
        String compaign =
                data.getQueryParameter("campaign");
        Analytics
                .logEventWithParam(context, "user_recall", "compaign", compaign);
    }

    public String function;

    /**
     * Strips every slash from the path: /clean gives clean, and /a/b gives ab. An empty path
     * leaves function unchanged.
     */
    private void handleRecallGoogleUri(Uri data) {
        if (data == null) {return;}
        String path = data.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        function = path.replace("/", "");
        Analytics.logEventWithParam(context, "user_recall_google",
                "function", function);
    }

    /**
     * 是否支持此intent
     * 查看是否存在深层链接 FCM 数据
     *
     * @param intent 跳转的intent
     * @return true = 支持
     */
    @Override
    public boolean canHandle(Intent intent) {
        // Short-circuits in this order, so an FCM launch skips the rest. The buildUri branch
        // depends on a function stored by an earlier handle call, not on this intent.
        return isFcmLaunch(intent)
                || buildUri() != null ||
                isLocalTestIntent(intent);
    }

    /**
     * 获取路由的连接
     */
    @Override
    public Uri buildUri() {

        // With no function there is no route, which makes this branch of canHandle false.
        if (TextUtils.isEmpty(function)) {
            return null;
        }

        new Intent(context, DashBoard.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each known name maps to a route carrying from=deeplink, to_result_type=outapp and its
        // own _id from 0 to 4. boost, saver and cooler share /toolkit_master and differ only by
        // title string and function query. Unknown names give null.
        switch (function) {
            case "clean":
                return Router.link("/clean")
                        .addQuery("from", "deeplink")
                        .with("_id", 0)
                        .addQuery("to_result_type",
                                "outapp")
                        .toUri();
            case "boost":
                return ((PathLinker.AppLink)
                        Router.link(
                                "/toolkit_master")
                                .addQuery("title",
                                        context.getString(R.string.app_card_phone_boost))
                                .addQuery("from", "deeplink")
                                .with("_id", 1)
                                .addQuery("function", "BOOST")
                                .addQuery("to_result_type", "outapp")
                ).toUri();

            case "security":
                return Router.link("/security").addQuery("from", "deeplink").with("_id", 2).addQuery(
                        "to_result_type", "outapp").toUri();

            case "saver":
                return ((PathLinker.AppLink) Router.link(
                        "/toolkit_master")
                        .addQuery("title",
                                context.getString(R.string.app_card_battery_saver))
                        .addQuery("from", "deeplink")
                        .with("_id", 3)
                        .addQuery("function", "BATTERY")
                        .addQuery("to_result_type", "outapp")).toUri();

            case "cooler":
                return ((PathLinker.AppLink) Router.link(
                        "/toolkit_master")
                        .addQuery("title",
                                context.getString(R.string.app_card_cpu_cooler))
                        .addQuery("from", "deeplink")
                        .with("_id", 4)
                        .addQuery("function", "CPUCOOL")
                        .addQuery("to_result_type", "outapp")).toUri();

            default:
                return null;
        }
    }

    @Override
    public void handle(Intent intent) {
        if (intent == null) {
            return;
        }
        // App-link data takes precedence. When it is present, the intent's own data URI is
        // ignored, even if target_url turns out to be empty.
        Bundle appLinkData = AppLinks.getAppLinkData(intent);
        if (appLinkData != null) {
            String target_url = appLinkData.getString("target_url");
            if (TextUtils.isEmpty(target_url)) {
                return;
            }
            Uri data = Uri.parse(target_url);
            if (data == null) {
                return;
            }

            if (TextUtils.equals("analysis",
                    data.getScheme())
                    && TextUtils.equals("authority",
                    data.getHost())) {

                handleRecallUri(data);
            }
        } else {
            if (intent.getData() != null) {
                Uri data = intent.getData();
                if (TextUtils.equals("deeplink",
                        data.getScheme()) && TextUtils.equals("authority",
                        data.getHost())) {
                    handleRecallGoogleUri(data);
                }
            }
        }
    }

    /**
     * After this, buildUri returns null until handle stores a new function.
     */
    public void clearFunction() {
        function = null;
    }
}
