/*
 * Integer error codes grouped by hundreds, with each group's kind given in the constant names.
 * VastTracker.sendErrorTrackers takes such an int and writes it into error tracking URLs.
 */
package ads.banner;

public class VastCodes {

    public static final int XML_ERROR_100 = 100;
    public static final int XML_ERROR_101 = 101;
    public static final int XML_ERROR_102 = 102;

    public static final int TRAFFICKING_ERROR_200 = 200;
    public static final int TRAFFICKING_ERROR_201 = 201;
    public static final int TRAFFICKING_ERROR_202 = 202;
    public static final int TRAFFICKING_ERROR_203 = 203;
    public static final int TRAFFICKING_ERROR_204 = 204;

    /**
     * Wrapper codes run from 300 to 304 with no gaps.
     */
    public static final int WRAPPER_ERROR_300 = 300;
    public static final int WRAPPER_ERROR_301 = 301;
    public static final int WRAPPER_ERROR_302 = 302;
    public static final int WRAPPER_ERROR_303 = 303;
    public static final int WRAPPER_ERROR_304 = 304;

    /**
     * The playback group has no 404 constant, so code that walks this range must not assume every
     * value from 400 to 411 is declared here.
     */
    public static final int PLAYBACK_ERROR_400 = 400;
    public static final int PLAYBACK_ERROR_401 = 401;
    public static final int PLAYBACK_ERROR_402 = 402;
    public static final int PLAYBACK_ERROR_403 = 403;
    public static final int PLAYBACK_ERROR_405 = 405;
    public static final int PLAYBACK_ERROR_406 = 406;
    public static final int PLAYBACK_ERROR_407 = 407;
    public static final int PLAYBACK_ERROR_408 = 408;
    public static final int PLAYBACK_ERROR_409 = 409;
    public static final int PLAYBACK_ERROR_410 = 410;
    public static final int PLAYBACK_ERROR_411 = 411;

    public static final int SERVER_ERROR_500 = 500;
    public static final int SERVER_ERROR_501 = 501;
    public static final int SERVER_ERROR_502 = 502;
    public static final int SERVER_ERROR_503 = 503;

    public static final int VAST_ERROR_600 = 600;
    public static final int VAST_ERROR_601 = 601;
    public static final int VAST_ERROR_602 = 602;
    public static final int VAST_ERROR_603 = 603;
    public static final int VAST_ERROR_604 = 604;

    /**
     * The 900 and 901 values sit outside every hundred-group above, so a range check by hundreds
     * will not match them.
     */
    public static final int UNDEFINED_ERROR_900 = 900;

    public static final int GENERAL_ERROR_901 = 901;

}
