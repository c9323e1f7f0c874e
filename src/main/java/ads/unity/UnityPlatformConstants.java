/*
 * Unity platform ids and names; UnitySdkInitializer looks up app ids under the main id, then the
 * fallback.
 */
package ads.unity;

public class UnityPlatformConstants {
    public static final int UNITY_PLATFORM_ID = 50033;
    public static final String PLATFORM_NAME = "unity";
    public static final String VERSION_CODE_KEY = "LIB_AD_UNITY_VERSION_CODE";

    public static final int UNITY_FALLBACK_ID = 50036;
}
