package com.lanbelor.ads.avazusdk.base;

/**
 * An Avazu ad: an interstitial, a native ad or a banner view, identified by its app and placement.
 */
public interface Ad {

    String getAppId();

    String getPlacementId();
}
