/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.bid;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The bidders the kit knows, by their local name and by the name a remote auction uses. */
public final class BidValidator {
    private static final Map<String, String> REMOTE_NAMES = new HashMap<>();

    static {
        REMOTE_NAMES.put("FACEBOOK_BIDDER", "facebook");
        REMOTE_NAMES.put("APPLOVIN_BIDDER", "applovin");
        REMOTE_NAMES.put("TAPJOY_BIDDER", "tapjoy");
        REMOTE_NAMES.put("CHARTBOOST_BIDDER", "chartboost");
        REMOTE_NAMES.put("IRONSOURCE_BIDDER", "ironsource");
    }

    private BidValidator() {
    }

    public static boolean isValid(String bidderName) {
        return bidderName != null && REMOTE_NAMES.containsKey(bidderName);
    }

    /** The local name of a bidder given under its local or remote name, or null if unknown. */
    public static String getSupportedName(String label) {
        if (label == null) {
            return null;
        }
        String upper = label.toUpperCase(Locale.US);
        if (REMOTE_NAMES.containsKey(upper)) {
            return upper;
        }
        for (Map.Entry<String, String> entry : REMOTE_NAMES.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(label)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The name a remote auction knows a bidder by, or null if it takes no part in one. */
    public static String getRemoteName(String bidderName) {
        return bidderName == null ? null : REMOTE_NAMES.get(bidderName);
    }
}
