/*
 * Shared constants: the platform name, a fixed version code, and the meta-data key used to look up
 * the version.
 */
package g.r.a.facebookads;

public class FacebookConstants {

    public static final String VERSION_CODE_KEY = "LIB_AD_FACEBOOK_VERSION_CODE";
    public static final int VERSION_CODE = 50001;

    public static final String PLATFORM_NAME = "facebook";

}
