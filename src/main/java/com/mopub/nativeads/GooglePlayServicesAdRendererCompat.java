package com.mopub.nativeads;

import androidx.annotation.NonNull;

import g.r.a.nativead.render.NativeAdViewBinder2;

/**
 * MoPub renderer for AdMob native ads that MoPub mediates, bound to the app's native layout
 * description. AdmobAdapter hands it to MoPub through its network info.
 */
public class GooglePlayServicesAdRendererCompat implements MoPubAdRenderer<BaseNativeAd> {
    @NonNull
    public final NativeAdViewBinder2 viewBinder;

    public GooglePlayServicesAdRendererCompat(@NonNull NativeAdViewBinder2 viewBinder) {
        this.viewBinder = viewBinder;
    }
}
