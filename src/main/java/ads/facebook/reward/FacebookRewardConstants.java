/*
 * Holds the log tag string for the Facebook rewarded video ad.
 */
package ads.facebook.reward;

public final class FacebookRewardConstants {
    public static final String tag = "FBRewardVideoAd";
}
