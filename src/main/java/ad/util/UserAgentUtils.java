package ad.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

/**
 * The user agent sent with the house-ad requests.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    /**
     * The WebView's default user agent, or the system http.agent when no WebView is available.
     */
    @Nullable
    public static String getUserAgent(@Nullable Context context) {
        String userAgent = null;
        if (context != null) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable ignored) {
                // No WebView package on this device.
            }
        }
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }
}
