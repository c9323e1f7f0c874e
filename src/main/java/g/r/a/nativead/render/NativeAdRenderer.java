/*
 * Renders a native ad into the views described by a NativeAdViewBinder2 and starts impression
 * tracking for it. createAdView inflates and styles the layout. bindInteraction then builds a
 * NativeViewHolder over the view once and, when the ad implements NativeAdProvider, fills it from
 * the NativeAdBean. bindViews and bindViewOnly start the impression tracker. The cached holder and
 * the impressionTracked flag are per-renderer state, so later calls reuse the first holder and
 * never track again.
 */
package g.r.a.nativead.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import ad.cache.Ad;
import ads.listener.AdListeners.AdListener2;
import app.ads.flow.base.AdRenderer;
import app.ads.flow.base.FlowAdViewProvider;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NativeAdRenderer implements AdRenderer<FlowAdViewProvider> {
    /**
     * Set on the first trackImpression call and never reset, so each renderer registers at most
     * one ImpressionTracker.
     */
    public boolean impressionTracked;

    @NotNull
    public final AdListener2<Ad> interactionListener;

    /**
     * Built from the first non-null view passed to bindInteraction and reused afterwards, even
     * when a different view or a new binder comes later.
     */
    public NativeViewHolder holder;
    public NativeAdViewBinder2 viewBinder;

    public NativeAdRenderer(@NotNull NativeAdViewBinder2 viewBinder, @NotNull AdListener2<Ad> interactionListener) {
        Intrinsics.checkParameterIsNotNull(viewBinder, "viewBinder");
        Intrinsics.checkParameterIsNotNull(interactionListener, "interactionListener");
        this.viewBinder = viewBinder;
        this.interactionListener = interactionListener;
    }

    private final void bindAdData(NativeViewHolder holder, NativeAdBean data) {
        // With null data no views are filled, but the main image sizing below is still attached.
        if (data != null) {
            View mainView = holder.mainView;
            Intrinsics.checkExpressionValueIsNotNull(mainView, "viewHolder.mMainView");
            Context context = mainView.getContext();
            AdViewUtils.loadAdImage(holder.mainImageView, data.getMainUrl());
            AdViewUtils.loadAdImage(holder.iconView, data.getIconUrl());
            AdViewUtils.setAdText(holder.titleView, data.getTitleText());
            AdViewUtils.setAdText(holder.descView, data.getDescText());
            AdViewUtils.setAdText(holder.ctaView, data.getCtaText());
            View privacyView = holder.privacyView;
            // A privacy view that is not an ImageView is swapped in its parent for a new
            // ImageView, which takes the old view's id and layout params, and the image is loaded
            // into that new view. holder.privacyView keeps referring to the old view.
            if (privacyView instanceof ImageView) {
                AdViewUtils.loadAdImage((View) privacyView, data.getPrivacyUrl());
            } else {
                ImageView privacyViewImage = new ImageView(context);
                ViewSwapper.replaceView(holder.privacyView, privacyViewImage);
                AdViewUtils.loadAdImage(privacyViewImage, data.getPrivacyUrl());
            }
        }

        final View mainImageView = holder.mainImageView;
        // 主图按 1.91:1 的宽高比设置高度
        if (mainImageView != null) {
            mainImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = mainImageView.getLayoutParams();
                    // Height is width / 1.91, truncated, so a 1080 px wide view gets 565. Before
                    // measurement the width is 0, which gives a height of 0, so the listener stays
                    // registered and retries on the next layout pass. It removes itself only once
                    // the height exceeds 1, which needs a width of 4 or more.
                    layoutParams.height = (int) (mainImageView.getWidth() / 1.91f);
                    if (layoutParams.height > 1) {
                        mainImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    mainImageView.requestLayout();
                }
            });
        }
    }

    @NotNull
    public final AdListener2<Ad> getInteractionListener() {
        return this.interactionListener;
    }

    @NotNull
    @Override
    public View createAdView(@NotNull Context context, @Nullable ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(context, "context");

        if (viewGroup != null) {
            // Existing children are cleared first. Because inflate is called with attachToRoot
            // false, viewGroup only supplies layout params, so the returned view is not attached
            // to it.
            viewGroup.removeAllViews();
        }

        View adView = LayoutInflater.from(context)
                .inflate(viewBinder.layoutId, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(adView, "LayoutInflater.from(cont\u2026youtId, viewGroup, false)");
        viewBinder.applyToView(adView);
        return adView;
    }

    @Nullable
    @Override
    public NativeViewHolder bindInteraction(@Nullable View view, @NotNull FlowAdViewProvider nativeAd) {
        // Returns null when view is null; otherwise it returns the cached holder, whether or not
        // the ad supplies data.
        Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");
        NativeViewHolder holder = null;
        if (view != null) {
            if (this.holder == null) {
                this.holder = NativeViewHolder.createFrom(view, this.viewBinder);
                Unit unit = Unit.INSTANCE;
            }
            holder = this.holder;
            if (holder != null) {
                if (nativeAd instanceof NativeAdProvider) {
                    bindAdData(holder, ((NativeAdProvider) nativeAd).getNativeAd());
                }
            }
        }
        return holder;
    }

    @Override
    public void bindViewOnly(@Nullable View view, @NotNull FlowAdViewProvider nativeAd) {
        Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");
        bindViews(view, null, nativeAd);
    }

    @Override
    public void bindViews(@Nullable View view, @Nullable List<View> clickableViews, @NotNull FlowAdViewProvider nativeAd) {
        Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");

        if (view != null) {
            trackImpression(view, nativeAd);
        }
    }

    @Override
    public void setAdData(@NotNull NativeAdViewBinder2 nativeAdViewBinder) {
        Intrinsics.checkParameterIsNotNull(nativeAdViewBinder, "viewBinder");
        // Only later createAdView calls, and a holder not yet built, pick up the new binder.
        this.viewBinder = nativeAdViewBinder;
    }

    @Override
    public void trackImpression(@NotNull View view, @NotNull final FlowAdViewProvider nativeAd) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(nativeAd, "nativeAd");

        if (this.impressionTracked) {
            return;
        }
        // The flag is set before the tracker is created, so even if creating the tracker throws,
        // no second attempt happens.
        this.impressionTracked = true;

        Context context = view.getContext();

        ImpressionTracker impressionTracker = new ImpressionTracker(context);
        impressionTracker.addView(view, new ImpressionListener() {

            @Override
            public int getImpressionMinPercentageViewed() {
                // Threshold values handed to ImpressionTracker: 50 for the minimum percentage
                // viewed and 1000 for the minimum time viewed.
                return 50;
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public boolean isImpressionRecorded() {
                // Always reports the impression as not recorded, and recordImpression does
                // nothing. When the tracker calls setImpressionRecorded, the renderer's
                // interaction listener receives onAdClosed with this ad.
                return false;
            }

            @Override
            public void recordImpression(@NotNull View view) {
                Intrinsics.checkParameterIsNotNull(view, "view");
            }

            @Override
            public void setImpressionRecorded() {
                getInteractionListener().onAdClosed(nativeAd);
            }
        });
    }
}
