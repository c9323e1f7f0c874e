package ads.banner.resolve;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ads.common.DeviceHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds where an HTML landing page sends the user: a meta refresh, a script location change, or a
 * store link in the page. A store link gives code 0, any other target or none code 6.
 */
public class HtmlResolver {

    /**
     * The page's target.
     */
    public interface Callback {
        void onResolved(AdResponse resolveResult);
    }

    private static final Pattern[] TARGETS = {
            Pattern.compile("(market://[^\"'\\s<>]+)"),
            Pattern.compile("(https?://play\\.google\\.com/store/apps/[^\"'\\s<>]+)"),
            Pattern.compile("http-equiv=[\"']?refresh[\"']?[^>]*url=([^\"'>\\s]+)", Pattern.CASE_INSENSITIVE),
            Pattern.compile("location(?:\\.href)?\\s*=\\s*[\"']([^\"']+)[\"']"),
            Pattern.compile("location\\.replace\\(\\s*[\"']([^\"']+)[\"']"),
    };

    private final Context context;
    @Nullable
    private Callback callback;

    public HtmlResolver(Context context) {
        this.context = context;
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * Resolves the page; the other arguments (ad id, package and placement) are not needed to
     * read the page.
     */
    public void resolve(String html, String adId, String pkg, String posId) {
        String target = null;
        if (!TextUtils.isEmpty(html)) {
            for (Pattern pattern : TARGETS) {
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    target = matcher.group(1).replace("&amp;", "&");
                    break;
                }
            }
        }
        AdResponse response = new AdResponse(target != null && DeviceHelper.isPlayStoreUrl(target) ? 0 : 6, target);
        if (callback != null) {
            callback.onResolved(response);
        }
    }
}
