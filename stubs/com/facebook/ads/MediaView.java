/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/** The view that shows a native ad's media or icon. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }
}
