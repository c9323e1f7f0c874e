package app.ads.bidding.matcher;

/**
 * Holds only the tag string used by the bidding matcher.
 */
public final class BiddingMatcherNames {
    public static final String tag = "BiddingAdMatcher";
}
