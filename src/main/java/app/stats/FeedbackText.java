package app.stats;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The body of the feedback mail: the rating, then the app and device facts that help to answer
 * it, one per line.
 */
public final class FeedbackText {

    private FeedbackText() {
    }

    /**
     * @param rating    the stars the user gave
     * @param showFlag  whether the rating line is included
     * @param lineBreak what separates the lines, such as "<br/>" for an HTML body
     */
    public static String buildFeedbackBody(Context context, float rating, boolean showFlag, String lineBreak) {
        StringBuilder body = new StringBuilder();
        if (showFlag) {
            body.append("Rating: ").append((int) rating).append(lineBreak);
        }
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        body.append("App version: ").append(versionName).append(" (").append(versionCode).append(')').append(lineBreak);
        body.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append(lineBreak);
        body.append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(')').append(lineBreak);
        body.append("Language: ").append(Locale.getDefault().toString()).append(lineBreak);
        // room for the user's own words below the facts
        body.append(lineBreak);
        return body.toString();
    }
}
