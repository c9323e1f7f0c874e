/*
 * Fixed identity of this platform: its name, its numeric id and the metadata key for its version
 * code.
 */
package ads.admob;

public class AdmobConstants {
    public static final String PLATFORM_NAME = "admob";
    public static final int PLATFORM_ID = 50002;

    public static final String VERSION_CODE_KEY = "LIB_AD_ADMOB_VERSION_CODE";
}
