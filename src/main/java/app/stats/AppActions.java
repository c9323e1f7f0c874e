/*
 * Static helpers for app-wide actions: copying text to the clipboard, building resource URIs,
 * checking running services and theme flags, launching other apps or URLs, and showing short
 * toasts. Most methods get a context themselves from Resource or AppContextLike instead of taking
 * one as a parameter, so they can be called from non-UI code. Launches from a non-activity context
 * add the new-task flag. Failures such as a missing app end in a toast or a logged stack trace
 * rather than a thrown exception.
 */
package app.stats;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.toast.ToastCompat;

import com.file.explorer.foundation.R;

import java.util.List;

public final class AppActions {

    /**
     * 复制内容到剪切板
     */
    public static void copyToClipboard(String content) {
        Context context = Resource.getContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service the copy is skipped and no success toast is shown.
        if (manager == null) {
            return;
        }
        // The app name is the clip's label, and the success toast appears only after the clip has
        // been set.
        ClipData clip = ClipData.newPlainText(Resource.getString(R.string.app_name), content);
        manager.setPrimaryClip(clip);
        ToastCompat.makeText(context, Resource.getString(R.string.foundation_copy_success), Toast.LENGTH_SHORT)
                .show();
    }

    public static String getResourceUri(int resId) {
        Resources resources = Resource.getContext().getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + '/' +
                resources.getResourceTypeName(resId) + '/' + resources.getResourceEntryName(resId);
    }

    public static boolean isServiceRunning(Context context, String clsName) {
        // A null or empty class name returns false without querying the system.
        if (TextUtils.isEmpty(clsName)) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = null;
        if (manager != null) {
            // At most 30 running services are returned, so a service outside that cap is reported
            // as not running.
            runningServices = manager.getRunningServices(30);
        }
        if (runningServices != null) {
            // The match is exact on the fully qualified class name, so the package part must be
            // included in clsName.
            for (int i = 0; i < runningServices.size(); i++) {
                //判断服务名字是否相同
                if (runningServices.get(i).service.getClassName().equals(clsName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测toolbar是否启用总是覆盖显示的设置
     */
    public static boolean isActionBarOverlayEnabled(Context context) {
        // Reads the theme's windowActionBarOverlay attribute and defaults to false when the theme
        // does not set it.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{R.attr.windowActionBarOverlay});
        boolean result = typedArray.getBoolean(0, false);
        // The value is read out before the TypedArray is recycled, because the array must not be
        // used after recycle.
        typedArray.recycle();
        return result;
    }

    /**
     * 启动指定的APP
     *
     * @param packageName 需要启动的APP包名
     */
    public static void openApp(String packageName) {
        Application application = AppContextLike.getAppContext();
        PackageManager packageManager = application.getPackageManager();
        // This is null when the package is not installed or has no launchable activity.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Starting an activity from the application context rather than an activity requires
            // the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        } else {
            // A missing or unlaunchable app is reported to the user by a toast instead of an
            // exception.
            showToastResource(R.string.app_not_found);
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setFlags replaces any existing flags, and the new-task flag lets a non-activity
            // context start the viewer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示Toast样式的消息
     */
    public static void showToastResource(@StringRes int resId) {
        Application application = AppContextLike.getAppContext();
        // The string is resolved through the application context, so callers only need the
        // resource id.
        ToastCompat.makeText(application, application.getString(resId), Toast.LENGTH_SHORT).show();
    }

    public static void showToastMessage(String message) {
        Application application = AppContextLike.getAppContext();
        ToastCompat.makeText(application, message, Toast.LENGTH_SHORT).show();
    }

}
