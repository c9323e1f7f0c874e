/*
 * Constants identifying the network: its name, numeric platform id and version metadata key.
 */
package network.admixer;

public class AdmixerInfo {

    public static final String NETWORK_NAME = "admixer";
    /** @see lib.ads.network.AdPlatform#getSdkId() */
    public static final int AD_TYPE_ID = 50025;
    public static final String VERSION_CODE_KEY = "LIB_AD_ADMIXER_VERSION_CODE";

}
