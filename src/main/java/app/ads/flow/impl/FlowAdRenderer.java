/*
 * Renders FlowAd instances from a NativeAdViewBinder2 layout config. createAdView inflates the
 * layout, bindInteraction builds a NativeViewHolder over it and fills the text, icon and main
 * image fields, and bindViews wires clicks through the ad and starts impression tracking. The last
 * holder built is kept in interaction, and impressions are reported through the controller's load
 * listener.
 */
package app.ads.flow.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ads.controller.AdController;
import app.ads.flow.base.AdRenderer;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;
import g.r.a.nativead.render.AdViewUtils;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;

public class FlowAdRenderer implements AdRenderer<FlowAd> {

    @Nullable
    public NativeAdViewBinder2 adConfig;
    @NonNull
    public AdController adSettings;


    /**
     * Holds the holder from the latest bindInteraction; bindAdFields reads it, so it must be set
     * first.
     */
    public NativeViewHolder interaction = null;

    public FlowAdRenderer(@NonNull NativeAdViewBinder2 bindDetails, @NonNull AdController adSettings) {
        this.adConfig = bindDetails;
        this.adSettings = adSettings;
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adViewConfig) {
        this.adConfig = adViewConfig;
    }

    @Override
    public void bindViewOnly(@Nullable View adContainer, @NonNull FlowAd ad) {
        bindViews(adContainer, null, ad);
    }

    @Override
    @Nullable
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        // Without a layout config nothing is inflated and the caller gets null.
        if (adConfig == null) {
            return null;
        }
        if (parent != null) {
            // Clears the parent's existing children before inflating.
            parent.removeAllViewsInLayout();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout params and the caller decides
        // where the view goes.
        View adView = inflater.inflate(adConfig.layoutId, parent, false);

        adConfig.applyToView(adView);
        return adView;
    }

    @Override
    public void bindViews(@Nullable View adContainer, @Nullable List<View> clickableView, @NonNull FlowAd adData) {
        // A null container binds no clicks and starts no impression tracking.
        if (adContainer == null) {
            return;
        }
        adData.attachClickListeners(adContainer, clickableView);
        // Each call starts a new tracker; unlike AbstractAdImpressionRenderer there is no flag
        // here to stop repeat tracking of the same ad.
        trackImpression(adContainer, adData);
    }

    @Override
    @Nullable
    public NativeViewHolder bindInteraction(@Nullable View adContainer, @NonNull FlowAd adData) {
        if (adConfig == null || adContainer == null) {
            return null;
        }
        // Replaces any earlier holder before the fields are filled from it.
        interaction = NativeViewHolder.createFrom(adContainer, adConfig);

        bindAdFields(adData);

        return interaction;

    }

    private void bindAdFields(@NonNull FlowAd ad) {
        // Fills title, description and call to action text, and loads the icon; the main image
        // waits for layout so its height can follow its width.
        AdViewUtils.setAdText(interaction.titleView, ad.getTitle());
        AdViewUtils.setAdText(interaction.descView, ad.getDescription());
        AdViewUtils.setAdText(interaction.ctaView, ad.getCallToAction());
        AdViewUtils.loadAdImage(interaction.iconView, ad.getIconImageUrl());
        if (interaction.mainImageView != null ) {
            final NativeViewHolder holder = interaction;
            // Keep the main image at a 1.91:1 aspect ratio once its width is known.
            holder.mainImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Uses the holder captured when the listener was added, not the current
                    // interaction field.
                    ViewGroup.LayoutParams params = holder.mainImageView.getLayoutParams();
                    // Example: a width of 382 gives 382 / 1.91 = 200 after truncation. Before the
                    // view is measured the width is 0, so the height becomes 0.
                    params.height = (int) (holder.mainImageView.getWidth() / 1.910f);
                    holder.mainImageView.setLayoutParams(params);
                    // The listener stays attached until a height above 1 is reached, so the image
                    // load below runs on every layout pass until then.
                    if (params.height > 1) {
                        holder.mainImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    AdViewUtils.loadAdImage(holder.mainImageView, ad.getMainImageUrl());
                }
            });
        }
    }

    @Override
    public void trackImpression(@NonNull View view, @NonNull FlowAd nativeAd) {
        // Passes thresholds of 50 for minimum percentage viewed and 1000 for minimum time viewed
        // to ImpressionTracker.
        new ImpressionTracker(view.getContext()).addView(view, new ImpressionListener() {
            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                // Always reports the impression as not yet recorded.
                return false;
            }

            @Override
            public void recordImpression(View view) {

            }

            @Override
            public void setImpressionRecorded() {
                // When the tracker marks the impression, the ad is passed to the controller's load
                // listener through onAdClosed.
                adSettings.getLoadListener().onAdClosed(nativeAd);
            }
        });
    }


}
