package com.mopub.nativeads;

import androidx.annotation.NonNull;

import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * MoPub renderer for Audience Network native ads that MoPub mediates, bound to the app's native
 * layout description. FacebookAdProvider hands it to MoPub through its network info.
 */
public class FacebookAdRendererCompat implements MoPubAdRenderer<BaseNativeAd> {
    @NonNull
    public final NativeAdViewBinder2 viewBinder;

    public FacebookAdRendererCompat(@NonNull NativeAdViewBinder2 viewBinder) {
        this.viewBinder = viewBinder;
    }
}
