/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.sdk;

import java.util.UUID;

/** The ad service of the SDK; here it only gives the bid token, made on the device once. */
public final class AppLovinAdService {
    private String bidToken;

    AppLovinAdService() {
    }

    public synchronized String getBidToken() {
        if (bidToken == null) {
            bidToken = UUID.randomUUID().toString().replace("-", "");
        }
        return bidToken;
    }
}
