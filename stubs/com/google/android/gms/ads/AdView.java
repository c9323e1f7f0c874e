/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * used here. It has only the members that the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** The banner view that apps create. */
public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
