/*
 * An event filter that accepts a non-empty event key only if the whole key matches a regular
 * expression given at construction. The base class is handed an empty list.
 */
package ads.event.filter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 关于 Firebase 的过滤器。
 */
public class RegexEventController extends EventControllerAlways {

    @NonNull
    public String pattern;

    public RegexEventController(@NonNull String pattern) {
        super(new ArrayList<>());
        this.pattern = pattern;
    }

    /**
     * Pattern.matches needs the whole key to match and compiles the pattern on every call; "ad_.*"
     * accepts "ad_show" but not "my_ad_show".
     */
    @Override
    public boolean b(Context context, String analyticsEventKey) {
        return !TextUtils.isEmpty(analyticsEventKey) && Pattern.matches(pattern, analyticsEventKey);
    }

}
