/*
 * Inflates a fixed banner layout and fills it from a FacebookNativeBannerAd. createAdView clears
 * the container and inflates the layout. bindView builds a NativeViewHolder from the configured
 * view ids, and bindAdViews then fills in the text, swaps the icon slot for a MediaView and
 * registers the views with the SDK. When the view is the wrapper FrameLayout, it also moves the
 * content into a NativeAdLayout and puts an AdOptionsView in the privacy slot. Touch handling then
 * goes to the ad's own interaction listener.
 */
package g.r.a.facebookads.nativebanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.lanbelor.ads.facebook.R;

import app.ads.sdk.Ids;
import ads.listener.AdListeners.AdListener2;
import ad.cache.Ad;
import lib.ads.core.interaction.handler.AdInteractionHandler;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import g.r.a.nativead.render.ViewSwapper;

import kotlin.collections.CollectionsKt;

public final class NativeBannerViewBinder {

    public final AdListener2<Ad> interactionListener;
    /**
     * These layout and child ids are what NativeViewHolder.createFrom uses to find each slot.
     */
    public final NativeAdViewBinder2 viewBinderConfig;

    public NativeBannerViewBinder(@NonNull AdListener2<Ad> interactionListener) {
        this.interactionListener = interactionListener;
        this.viewBinderConfig = new NativeAdViewBinder2.Builder(R.layout
                ._default_flow_banner_ad_layout_50)
                .setTitleId(R.id.mFlowBannerTitleTv)
                .setDescId(R.id.mFlowBannerDescTv)
                .setMainImageId(R.id.mFlowBannerMainIv)
                .setIconId(R.id.mFlowBannerIconIv)
                .setCtaId(R.id.mFlowBannerCtaTv)
                .setPrivacyId(R.id._ad_options_view)
                .build();
    }

    private void bindAdViews(@NonNull NativeViewHolder viewHolder,
                             @NonNull FacebookNativeBannerAd fbNativeBannerAd,
                             @NonNull View adView) {
        Context context = viewHolder.mainView.getContext();
        NativeBannerAd fbAd = fbNativeBannerAd.getNativeBannerAd();
        // With no SDK ad, the inflated view stays unfilled and gets no interaction handler.
        if (fbAd == null) {
            return;
        }
        // The earlier registration is dropped first, so rebinding the same SDK ad doesn't leave it
        // attached to old views.
        fbAd.unregisterView();
        MediaView mediaView = new MediaView(context);
        if (viewHolder.iconView != null) {
            final View used;
            // The icon slot's view is replaced in the hierarchy by the MediaView, which is then
            // registered as the icon below.
            ViewSwapper.replaceView(viewHolder.iconView, mediaView);
            used = viewHolder.iconView;
            viewHolder.iconView = used;
        }

        if (viewHolder.titleView != null) {
            viewHolder.titleView.setText(fbAd.getAdvertiserName());
        }
        if (viewHolder.descView != null) {
            viewHolder.descView.setText(fbAd.getAdBodyText());
        }
        if (viewHolder.ctaView != null) {
            String adCallText = fbAd.getAdCallToAction();
            // A null call-to-action falls back to "Learn More".
            viewHolder.ctaView.setText(adCallText == null ? "Learn More" : adCallText);
        }

        // Only ctaView is passed as the clickable view list. mainView is the registered container.
        fbAd.registerViewForInteraction(viewHolder.mainView, mediaView,
                CollectionsKt.listOf(viewHolder.ctaView));
        // Fb 适配一层的结构
        if (adView instanceof FrameLayout && adView.getId() == Ids.wrapperId) {
            FrameLayout flowContainer = (FrameLayout) adView;
            // The content is assumed to sit at index 0 of the wrapper.
            View flowContentContainer = flowContainer.getChildAt(0);
            flowContainer.removeView(flowContentContainer);

            NativeAdLayout nativeAdLayout = new NativeAdLayout(context);
            nativeAdLayout.addView(flowContentContainer);
            flowContainer.addView(nativeAdLayout);
            // AdOptionsView needs the NativeAdLayout, so it is created only after that layout is
            // in the hierarchy.
            AdOptionsView adOptionsView = new AdOptionsView(context, fbAd,
                    nativeAdLayout);
            ViewSwapper.replaceView(viewHolder.privacyView, adOptionsView);
        }

        // A new handler is attached on every bind.
        new AdInteractionHandler<>(fbNativeBannerAd, interactionListener)
                .attach(viewHolder.mainView);
    }

    @NonNull
    public final View createAdView(@NonNull Context context, @Nullable ViewGroup container) {
        // The container is emptied, and the view is inflated without attaching it, so the caller
        // must add the returned view itself. The container only supplies layout params.
        if (container != null) {
            container.removeAllViews();
        }
        View adView = LayoutInflater.from(context)
                .inflate(viewBinderConfig.layoutId, container, false);
        return adView;
    }

    public final void bindView(@NonNull View adView, @NonNull FacebookNativeBannerAd fbNativeBannerAd) {
        // A fresh holder is built on each bind.
        NativeViewHolder viewHolder = NativeViewHolder.createFrom(adView,
                viewBinderConfig);
        bindAdViews(viewHolder, fbNativeBannerAd, adView);
    }
}
