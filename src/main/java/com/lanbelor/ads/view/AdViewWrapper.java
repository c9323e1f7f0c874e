package com.lanbelor.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import app.ads.sdk.Ids;

/**
 * The frame an ad's view is shown in: it carries the ad, and the id (Ids.wrapperId) by which
 * renderers find and unwrap the ad view.
 */
public class AdViewWrapper extends FrameLayout {

    @Nullable
    public final Ad ad;

    public AdViewWrapper(@NonNull Context context, @Nullable View adView, @Nullable Ad ad) {
        this(context, null, 0, adView, ad);
    }

    public AdViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                         @Nullable View adView, @Nullable Ad ad) {
        super(context, attrs, defStyleAttr);
        this.ad = ad;
        setId(Ids.wrapperId);
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Nullable
    public Ad getAd() {
        return ad;
    }
}
