package com.sdk.imp;

import android.content.Context;

import ads.banner.CacheConfig;

/**
 * The video card for a portrait video (VideoCardViewFactory picks it when the ad is taller than
 * wide). It plays, tracks and lays out its controls as {@link VCViewL} does; the video keeps its
 * own aspect ratio inside the card.
 */
public class VCViewP extends VCViewL {
    public VCViewP(Context context, CacheConfig styleConfig) {
        super(context, styleConfig);
    }
}
