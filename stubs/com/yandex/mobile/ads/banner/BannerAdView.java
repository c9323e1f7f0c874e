/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.RelativeLayout;

/** A banner view of one block. Nothing loads into it here. */
public class BannerAdView extends RelativeLayout {
    private String blockId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
