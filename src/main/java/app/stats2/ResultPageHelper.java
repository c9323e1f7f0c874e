/*
 * Maps a result page id to a short feature name and logs analytics clicks under that name.
 * getResultPageType compares the id, in order, against a native and an interstitial string
 * resource for each of five features. sendClickEvent prefixes the event type with the match and
 * logs nothing when there is none.
 */
package app.stats2;

import android.content.Context;
import android.text.TextUtils;

import com.file.explorer.extra.R;

import app.stats.Analytics;

public class ResultPageHelper {
    /**
     * The id must not be null, since equals is called on it; an id matching neither resource of
     * any pair yields null.
     */
    public static String getResultPageType(Context context, String resultPageId) {
        if (resultPageId.equals(context.getString(R.string.PFM_ResultPage_Clean_native))
                || resultPageId.equals(context.getString(R.string.PFM_ResultPage_Clean_interstitial))) {
            return "clean";
        } else if (resultPageId.equals(context.getString(R.string.PFM_ResultPage_Boost_native))
                || resultPageId.equals(context.getString(R.string.PFM_ResultPage_Boost_interstitial))) {
            return "boost";
        } else if (resultPageId.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_native))
                || resultPageId.equals(context.getString(R.string.PFM_ResultPage_BatterySaver_interstitial))) {
            return "saver";
        } else if (resultPageId.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_native))
                || resultPageId.equals(context.getString(R.string.PFM_ResultPage_CpuCooler_interstitial))) {
            return "cooler";
        } else if (resultPageId.equals(context.getString(R.string.PFM_ResultPage_Security_native))
                || resultPageId.equals(context.getString(R.string.PFM_ResultPage_Security_interstital))) {
            return "security";
        } else {
            return null;
        }
    }

    public static void sendClickEvent(Context context, String resultPageId, String type, String position) {
        String feature = getResultPageType(context, resultPageId);
        // Catches the null returned for an unknown id, so no event is logged for it.
        if (!TextUtils.isEmpty(feature)) {
            // For example, a clean native id with type "_click" logs event "clean_click" with
            // "from" set to the position.
            Analytics.logEvent(context, feature + type, "from", position);
        }
    }
}
