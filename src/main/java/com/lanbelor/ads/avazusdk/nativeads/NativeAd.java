package com.lanbelor.ads.avazusdk.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.data.ResponseData;
import com.lanbelor.ads.avazusdk.data.SimpleAdData;

import app.ad.click.AdClickHandler;
import app.sdk.ads.avazu.net.loader.BannerAdCallback;
import app.sdk.ads.avazu.net.loader.BannerAdLoader;
import app.sdk.ads.data.nativead.NativeAdData;
import image.loader.ImageLoader;
import sdk.ads.core.avazu.base.BaseAd;

import java.util.Collections;
import java.util.List;

/**
 * An Avazu native ad: its creative comes from the Avazu server, is shown in the binder's layout,
 * and a click on the registered views opens the ad's link.
 */
public class NativeAd extends BaseAd {

    public final NativeAdViewBinder viewBinder;
    @Nullable
    public volatile AdListener adListener;
    @Nullable
    public volatile SimpleAdData adData;

    public NativeAd(Context context, String appId, String placementId, NativeAdViewBinder viewBinder) {
        super(context, appId, placementId);
        this.viewBinder = viewBinder;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    @Override
    public void loadAd() {
        BannerAdLoader.getInstance().loadBanner(getContext(), getAppId(), getPlacementId(), new BannerAdCallback<ResponseData>() {
            @Override
            public void onStart(@Nullable Context context) {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdRequest(NativeAd.this);
                }
            }

            @Override
            public void onFailure(@Nullable Context context, String msg) {
                notifyFailure(new AdError(-1, msg));
            }

            @Override
            public void onSuccess(@Nullable Context context, ResponseData response) {
                if (response == null || !response.isSuccess() || response.getAdData() == null) {
                    notifyFailure(new AdError(-1, response == null ? "response data is null"
                            : !response.isSuccess() ? response.getMessage() : "ad data is null"));
                    return;
                }
                adData = response.getAdData().toSimpleBannerAdData();
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoadSuccess(NativeAd.this);
                }
            }
        });
    }

    private void notifyFailure(AdError error) {
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdLoadFailure(this, error);
        }
    }

    /**
     * The loaded creative for the app's own renderer, or null before a load.
     */
    @Nullable
    public NativeAdData getNativeAdData() {
        SimpleAdData data = adData;
        if (data == null) {
            return null;
        }
        String mainImage = TextUtils.isEmpty(data.getAdLargePic()) ? data.getAdSmallPic() : data.getAdLargePic();
        return new NativeAdData(data.getAdTitle(), data.getAdDesc(), mainImage, data.getAdIcon(), data.getActionText());
    }

    /**
     * Inflates the binder's layout (not attached to the parent).
     */
    public View createAdView(@Nullable ViewGroup parent) {
        Context context = parent != null ? parent.getContext() : getContext();
        return LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
    }

    /**
     * Puts the creative into the view's parts.
     */
    public void renderAdView(@Nullable View view) {
        SimpleAdData data = adData;
        if (view == null || data == null) {
            return;
        }
        setText(view.findViewById(viewBinder.titleId), data.getAdTitle());
        setText(view.findViewById(viewBinder.descId), data.getAdDesc());
        setText(view.findViewById(viewBinder.ctaId), data.getActionText());
        loadImage(view.findViewById(viewBinder.iconId), data.getAdIcon());
        NativeAdData nativeAdData = getNativeAdData();
        loadImage(view.findViewById(viewBinder.mainImageId), nativeAdData == null ? null : nativeAdData.getMainImageUrl());
    }

    /**
     * Makes the click views (or the whole ad view when there are none) open the ad's link.
     */
    public void registerViewForInteraction(View adView, @Nullable List<View> clickViews) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleAdData data = adData;
                if (data != null) {
                    AdClickHandler.create(v.getContext()).handleAdClick(data.getClickUrl());
                }
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        List<View> views = clickViews == null || clickViews.isEmpty() ? Collections.singletonList(adView) : clickViews;
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(onClick);
            }
        }
    }

    @Override
    public void destroy() {
        adListener = null;
        adData = null;
    }

    private static void setText(@Nullable View view, @Nullable String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void loadImage(@Nullable View view, @Nullable String url) {
        if (view instanceof ImageView && !TextUtils.isEmpty(url)) {
            ImageLoader.INSTANCE.load(view, (ImageView) view, url);
        }
    }
}
