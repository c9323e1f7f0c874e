/*
 * Static helpers for ad handling: a connectivity check, process-wide ids from a shared counter,
 * opening ad click links by scheme, and picking the flow message that matches the device language.
 * The id counter is the only state they share.
 */
package ad.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.gpmanager.DownloadAppManager;
import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.data.FlowMsg;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class AdUtils {

    /**
     * The value nextId hands out next; it starts at 1.
     */
    public static final AtomicLong idCounter = new AtomicLong(1);

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager or an active network this reports false; a connecting
        // network counts as connected.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lock-free: it reads the counter, computes the successor and retries if another thread
     * changed the counter in between. It returns the old value, so ids run 1, 2, 3 and stay within
     * 1..Long.MAX_VALUE - 1.
     */
    public static long nextId() {
        for (;;) {
            long current = idCounter.get();
            long newValue = current + 1;
            // When current is Long.MAX_VALUE - 1 the successor would be Long.MAX_VALUE, so the
            // counter wraps to 1; that call still returns Long.MAX_VALUE - 1.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }
            if (idCounter.compareAndSet(current, newValue)) {
                return current;
            }
        }
    }

    public static void openLink(Context context, String link, String referTag) {
        if (TextUtils.isEmpty(link) || context == null) {
            AdLogger.config("点击跳转失败：广告跳转链接为空或context为空");
        } else {
            Uri uri = Uri.parse(link);
            String scheme = uri.getScheme();
            // Market links pass their id query parameter and referTag on; http and https links
            // open a VIEW intent; any other scheme does nothing.
            if ("market".equals(scheme)) {
                DownloadAppManager.c().a(context, uri.getQueryParameter("id"),referTag);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // Adds the referrer as a new query string or as an extra parameter: a link
                    // without a query gets "?referrer=<referTag>_<package>", one with a query gets
                    // "&referrer=...".
                    Uri contentUrl = Uri.parse(link + (uri.getQuery() == null ? "?" : "&") + "referrer=" + referTag + "_" + context.getPackageName());
                    intent.setData(contentUrl);
                    // Needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * The first entry whose language equals the device language code is returned at once;
     * otherwise the last "en" entry wins, then the first entry, and a null or empty list gives
     * null. A "fr" device with languages [en, de, en] gets the third entry.
     */
    @Nullable
    public static FlowMsg selectFlowMsg(@NonNull FlowAdData adData) {
        List<FlowMsg> flowMsgList = adData.getFlowMsgList();
        if (flowMsgList == null) {
            return null;
        }
        Locale locale = Locale.getDefault();
        String localeLanguage = locale.getLanguage();

        FlowMsg flowMsg = null;
        for (FlowMsg tmpFlowMsg : flowMsgList) {
            String flowMsgLanguage = tmpFlowMsg.getLanguage();
            if (!TextUtils.isEmpty(flowMsgLanguage) && flowMsgLanguage.equals(localeLanguage)) {
                return tmpFlowMsg;
            } else if ("en".equals(flowMsgLanguage)) {
                flowMsg = tmpFlowMsg;
            }
        }

        if (flowMsg != null) {
            return flowMsg;
        } else if (flowMsgList.size() > 0) {
            return flowMsgList.get(0);
        }
        return null;
    }
}
