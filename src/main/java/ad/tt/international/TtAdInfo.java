/*
 * Constants identifying this ad platform. VERSION_CODE also serves as its platform id.
 */
package ad.tt.international;

public class TtAdInfo {

    public static final int VERSION_CODE = 50021;

    public static final String PLATFORM_NAME = "tt_international";

    public static final String VERSION_CODE_KEY = "LIB_AD_TT_INTERNATIONAL_VERSION_CODE";
}
