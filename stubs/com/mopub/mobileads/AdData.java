/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

import java.util.Map;

/** What the SDK hands a custom event to load: the server extras and the requested size. */
public class AdData {
    private final Map<String, String> extras;
    private final Integer adWidth;
    private final Integer adHeight;

    public AdData(Map<String, String> extras, Integer adWidth, Integer adHeight) {
        this.extras = extras;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Integer getAdWidth() {
        return adWidth;
    }

    public Integer getAdHeight() {
        return adHeight;
    }
}
