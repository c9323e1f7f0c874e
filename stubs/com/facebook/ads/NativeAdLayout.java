/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** The root view a native ad is laid out in. */
public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
