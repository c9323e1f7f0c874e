/*
 * Decides whether data collection is allowed. EEA users need explicit agreement, and everyone else
 * is allowed unless they have refused.
 */
package ads.privacy;

import android.content.Context;

import com.amber.lib.statistical.privacy.PrivacyManager;

public class PrivacyConsent {
    public static boolean isEeaUser(Context context) {
        return EeaUserDetector.isEeaUser(context);
    }

    /**
     * An EEA user who has not answered yet is denied, and a non-EEA user who has not answered is
     * allowed.
     */
    public static boolean isDataCollectionAllowed(Context context) {
        if (isEeaUser(context)) {
            // 普通授权机制
            return PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context);
        } else {
            // 默认已授权，拒绝授权后不收集数据
            return !PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context);
        }
    }
}
