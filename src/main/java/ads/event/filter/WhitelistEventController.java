/*
 * An event filter that accepts only event keys that were added through addToWhitelist. The keys
 * are held in a copy-on-write list, so lookups can run while another thread adds entries. The base
 * class is handed an empty list.
 */
package ads.event.filter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.statistical.firebase.extra.EventControllerAlways;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 关于 Firebase 的过滤器。
 */
public class WhitelistEventController extends EventControllerAlways {

    @NonNull
    public final List<String> whitelist = new CopyOnWriteArrayList<>();

    public WhitelistEventController() {
        super(new ArrayList<>());
    }

    @Override
    public boolean b(Context context, String analyticsEventKey) {
        return !TextUtils.isEmpty(analyticsEventKey) && whitelist.contains(analyticsEventKey);
    }

    /**
     * Empty keys and keys already in the list are ignored, so each key appears at most once.
     */
    public void addToWhitelist(@NonNull String analyticsEventKey) {
        if (!TextUtils.isEmpty(analyticsEventKey) && !whitelist.contains(analyticsEventKey)) {
            whitelist.add(analyticsEventKey);
        }
    }

}
