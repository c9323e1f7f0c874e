/*
 * Identifiers for the MoPub platform: its numeric id, its name and its manifest version-code
 * metadata key.
 */
package ads.mopub;

public class MopubConstants {
    public static final int PLATFORM_ID = 50003;
    public static final String PLATFORM_NAME = "mopub";
    public static final String VERSION_CODE_KEY = "LIB_AD_MOPUB_VERSION_CODE";
}
