/*
 * Holds shared constants for the banner package: two kind values, the short maximum and the three
 * values just below it, numeric error codes around 1300 and 1400, image file extensions and small
 * counts.
 */
package ads.banner;

public class AdConstants {
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    /**
     * 32767 equals Short.MAX_VALUE, and each of the next three constants is one lower than the one
     * before it.
     */
    public static final short SHORT_ID_MAX = 32767;
    public static final short SHORT_ID_MAX_MINUS_ONE = 32766;
    public static final short SHORT_ID_MAX_MINUS_TWO = 32765;
    public static final short SHORT_ID_MAX_MINUS_THREE = 32764;


    public static int ERROR_UNKNOWN = 1400;


    public static int ERROR_LOAD_START = 1300;


    public static int ERROR_HTML_PARSE = 1304;
    public static int ERROR_WEBVIEW = 1305;
    public static int ERROR_TIMEOUT = 1306;
    public static int ERROR_INVALID_AD = 1307;
    public static int ERROR_RENDER = 1308;
    public static int ERROR_PREPARE = 1309;

    public static final String PNG_EXT = "png";
    public static final String JPG_EXT = "jpg";
    public static final String GIF_EXT = "gif";
    public static final String GIF_EXT_ALT = "gif";

    public static final int NUM_THREE = 3;
    public static final int NUM_THREE_ALT = 3;
    public static final int NUM_TEN = 10;
    public static final int NUM_TWELVE = 12;

}
