/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** The AdChoices view of a native ad. */
public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
