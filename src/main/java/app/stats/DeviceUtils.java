/*
 * Device and app-state helpers, plus support for email feedback, store rating and A/B group
 * analytics. Mail and store intents carry new-task flags, and failures to start them are
 * swallowed, so callers get no error back. Package-info queries give the install time and whether
 * the app has never been updated, and runAbTest uses the latter to tag first-open events as new or
 * old users. runAbTest and reportUserGroup keep their group state in PrefsKeys, so the assignments
 * and one-time events persist between calls, while reportUserGroup only reads the stored group
 * flags.
 */
package app.stats;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.amber.lib.statistical.firebase.FirebaseEvent;
import com.amber.lib.tools.AppUtil;
import com.file.explorer.foundation.R;

import app.prefs.PrefsKeys;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public final class DeviceUtils {

    /**
     * 打开本地邮件app并填好内容
     */
    public static void sendFeedback(Context context, float rating, boolean showFlag) {
        try {
            String title = AppUtil.getAppName(context);
            String subject = title + "  Feedback";
            // ACTION_SENDTO with a mailto: URI limits the handlers to email apps. The recipient
            // comes from a string resource, and the subject is the app name followed by Feedback.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/html")
                    .setData(Uri.parse("mailto:"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.feedback_email)})
                    .putExtra(Intent.EXTRA_SUBJECT, subject);
            // Body lines are joined with <br/>, so the text is HTML.
            String text = FeedbackText.buildFeedbackBody(context, rating, showFlag, "<br/>");
            // Depending on the device check, the HTML string is sent as-is or converted to styled
            // Spanned text by Html.fromHtml.
            if (DeviceChecks.shouldSendRawHtml(context)) {
                intent.putExtra(Intent.EXTRA_TEXT, text);
            } else {
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
            }
            // The intent is started only if some activity can handle it, so with no mail app
            // nothing happens.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static long getInstallTime(Context context) {
        // This stays 0 when the package lookup fails, so callers get 0 rather than an exception.
        long firstInstallTime = 0;
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }

    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        openMarket(context, packageName);
    }

    public static void openMarket(Context context, String packageName) {
        try {
            // A market: details URI restricted to the store app package opens the listing directly
            // in the store app.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .setData(Uri.parse("market://details?id=" + packageName))
                    .setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (Exception e) {
            try {
                // If the store app launch throws, this falls back to the web details page for the
                // same package, and a failure here is ignored too.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e1) {
            }
        }
    }

    public static boolean hasSystemFeature2(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M; // 23
    }

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N; // 24
    }

    public static boolean isPieOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P; // 28
    }

    public static boolean hasWifi(Context context) {
        return hasSystemFeature2(context, PackageManager.FEATURE_WIFI);
    }

    public static boolean isActivityAlive(Activity activity) {
        // Null, destroyed and finishing activities all count as not alive.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A connection that is still connecting counts as connected, and having no active network
        // gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean canResolveIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which are the
        // ones an implicit startActivity can launch.
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    public static boolean isFirstInstall(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // Equal first-install and last-update times mean the app has not been updated since it
            // was installed. A failed lookup returns false.
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isInNormalRange(float rate) {
        // Both bounds are inclusive: 25 and 70 pass, while 24.9 and 70.1 do not.
        return rate >= 25 && rate <= 70;
    }

    public static boolean isWatchUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        int currentModeType = uiModeManager.getCurrentModeType();
        return currentModeType == Configuration.UI_MODE_TYPE_WATCH;
    }

    public static void highlightText(TextView textView, String allText, String highlightPart, String hexColor) {
        // Only the first occurrence is highlighted. For example, "Hello World" with "World" gives
        // start 6 and end 11.
        int start = allText.indexOf(highlightPart);
        int end = start + highlightPart.length();
        // A start of -1 means the part was not found. An end of 0 happens only for an empty
        // highlight, which indexOf places at 0, so empty highlights are ignored too.
        if (end == 0 || start == -1) {
            return;
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(allText);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse. The
        // span covers start to end with an inclusive end, so text inserted right after it takes
        // the color.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    public static void runAbTest(Context context) {
        //统计新老用户 第一次打开 不同组内人数
        if (PrefsKeys.getFirstOpenGroup(context) < 0) {
            // The stored first-open group is negative until it is assigned, so this block runs
            // only while no group has been stored. nextInt(2) picks 0 or 1, which gives group A or
            // B.
            HashMap<String, String> map = new HashMap<>();
            int group = new Random().nextInt(2);
            PrefsKeys.setFirstOpenGroup(context, group);
            String groupName = null;
            if (group == 0) {
                groupName = "A";
            } else if (group == 1) {
                groupName = "B";
            } else if (group == 2) {
                groupName = "C";
            }
            // New versus old user is judged by isFirstInstall, so a user who has updated the app
            // counts as old.
            String who = DeviceUtils.isFirstInstall(context) ? "new_users" : "old_users";
            map.put("group", groupName);
            map.put("who", who);
            Analytics.logEventWithParams(context, "new_and_old_users_first_open", map);
        }
        //fcm event 是否已经统计过了
        if (!PrefsKeys.isFcmEventEnabled(context)) {
            // Picks 0, 1 or 2 with equal odds, which maps to group A, B or C.
            int group = new Random().nextInt(3);
            String groupName = null;
            if (group == 0) {
                groupName = "A";
            } else if (group == 1) {
                groupName = "B";
            } else if (group == 2) {
                groupName = "C";
            }
            // The event is logged only when storing the flag reports success, and a stored flag
            // stops this block from running again.
            if (PrefsKeys.setFcmEventEnabled(context, true)) {
                Analytics.logEvent(context, "FCM_test_ABC_Test_" + groupName);
            }
        }

    }

    /**
     * Report user group test.
     *
     * @param context the context
     */
    public static void reportUserGroup(Context context) {
        //统计用户组
        String group = null;
        // The flags are checked in the order zero, one, two, and the first true one decides the
        // group.
        if (PrefsKeys.isGroupZero(context)) {
            group = "A";
        } else if (PrefsKeys.isGroupOne(context)) {
            group = "B";
        } else if (PrefsKeys.isGroupTwo(context)) {
            group = "C";
        }
        // If no group flag is set, no User_Group property is written.
        if (!TextUtils.isEmpty(group)) {
            FirebaseEvent.getInstance().setUserProperty("User_Group", group);
        }
    }

}
