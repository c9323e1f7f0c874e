/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

/** A banner view of a given size. Nothing loads into it here. */
public class AppLovinAdView extends RelativeLayout {
    private final AppLovinAdSize adSize;
    private AppLovinAdLoadListener adLoadListener;
    private AppLovinAdClickListener adClickListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.adLoadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.adClickListener = listener;
    }

    public void destroy() {
        adLoadListener = null;
        adClickListener = null;
    }
}
