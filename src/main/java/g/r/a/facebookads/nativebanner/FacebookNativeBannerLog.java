/*
 * Supplies the simple class name of FacebookNativeBannerAd as a log tag.
 */
package g.r.a.facebookads.nativebanner;

public final class FacebookNativeBannerLog {

    public static final String TAG = FacebookNativeBannerAd.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }
}
