/*
 * Fixed identifiers for the AppLovin network: its name string, two integer version codes and a key
 * string named for the library version code.
 */
package app.applovin;

public class ApplovinConstants {
    public static final int SDK_VERSION_CODE = 50035;
    public static final String NETWORK_NAME = "applovin";
    public static final String VERSION_CODE_KEY = "LIB_AD_APPLOVIN_VERSION_CODE";
    public static final int VERSION_CODE = 50027;
}
