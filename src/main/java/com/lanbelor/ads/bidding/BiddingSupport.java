package com.lanbelor.ads.bidding;

import ads.config2.AdTypeHelper;

/**
 * Which load methods of a placement run a bidding chain, where AdMob units get the price
 * multipliers set by AmberAdSdk.setBiddingEcpmFactors: 3/7, 4/8 and 9/10 (the plain waterfalls
 * 1, 2/6 and 5 do not).
 */
public final class BiddingSupport {

    private static final BiddingSupport INSTANCE = new BiddingSupport();

    public static BiddingSupport getInstance() {
        return INSTANCE;
    }

    private BiddingSupport() {
    }

    public boolean isBiddingLoadMethod(int loadMethod) {
        return AdTypeHelper.isThreeOrSeven(loadMethod) || AdTypeHelper.isFourOrEight(loadMethod)
                || AdTypeHelper.isNineOrTen(loadMethod);
    }
}
