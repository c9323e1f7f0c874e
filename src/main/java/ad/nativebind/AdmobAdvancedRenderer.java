/*
 * Renders an AdmobAdvancedAd into an inflated layout and tracks its impressions. createAdView
 * inflates the layout named by the NativeAdViewBinder2 and applies it to the view. On the first
 * bind, bindInteraction builds a NativeViewHolder and a NativeAdBinder, fills the text, media and
 * icon views from the ad's NativeAdWrapper, and moves the content into the binder's root inside
 * the wrapper frame. Later binds of a ready ad reuse the cached holder and binder and only rebind
 * the content. bindViews and bindViewOnly start an impression tracker, and each ad's first
 * qualifying impression is reported once to the controller's load listener.
 */
package ad.nativebind;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ads.sdk.Ids;
import ads.controller.AdController;
import app.ads.flow.base.AdRenderer;
import g.r.a.nativead.render.AdViewUtils;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;
import g.r.a.nativead.render.ViewSwapper;
import ad.common.AdLogger;
import app.handler.ImpressionListener;
import app.handler.ImpressionTracker;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class AdmobAdvancedRenderer implements AdRenderer<AdmobAdvancedAd> {
    /**
     * Holder and binder from the first bind of a layout; they are reused when a ready ad is
     * rebound and replaced whenever bindInteraction takes its first-bind branch.
     */
    public NativeViewHolder mediaHolder = null;
    public NativeAdBinder viewBinder = null;
    public AdController adConfig;

    /**
     * Supplies the layout id and applyToView; while it is null, createAdView and bindInteraction
     * return null.
     */
    @Nullable
    public NativeAdViewBinder2 listener;

    /** Id given to the wrapper view that holds the native ad layout. */
    public static final int VIEW_ID_WRAP = 1002;

    public static final String RENDER_TAG = "AdmobAdvancedRender：";

    /** Ads whose impression has already been reported. */
    private final Set<AdmobAdvancedAd> shownAds = Collections.newSetFromMap(new WeakHashMap<AdmobAdvancedAd, Boolean>());

    public AdmobAdvancedRenderer(@NonNull final NativeAdViewBinder2 listener, @NonNull final AdController adConfig) {
        this.listener = listener;
        this.adConfig = adConfig;
    }

    /**
     * Lets the anonymous impression listener reach adConfig.
     */
    public static AdController getAdConfig(AdmobAdvancedRenderer renderer) {
        return renderer.adConfig;
    }

    /**
     * Acts only on a FrameLayout with id Ids.wrapperId. It moves that frame's first child into
     * the binder's root view and adds the root back, so the content sits inside the ad root. Other
     * children stay where they are.
     */
    private void wrapNativeView(final NativeAdBinder vto, final View adView) {
        if (adView instanceof FrameLayout && adView.getId() == Ids.wrapperId) {
            ViewGroup wrapper = vto.getRootView();
            // The fixed id lets unwrapNativeView find this wrapper on a later bind.
            wrapper.setId(VIEW_ID_WRAP);

            FrameLayout parentView = (FrameLayout) adView;
            View child = parentView.getChildAt(0);
            wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The child must leave parentView before it is added to the wrapper, because an
            // Android view can have only one parent.
            parentView.removeView(child);
            wrapper.addView(child);

            // The wrapper is added back as the frame's last child.
            parentView.addView(wrapper);
        } else {
            AdLogger.warn(RENDER_TAG + "Couldn't add admob native ad view. Wrapping view not found.");
        }
    }

    /**
     * Reverses wrapNativeView. If the frame holds a view with id VIEW_ID_WRAP, that wrapper is
     * removed and its first child is put back at the wrapper's former index, so wrapping again
     * with a new binder does not nest wrappers. Frames without the wrapper are left as they are.
     */
    private void unwrapNativeView(final @NonNull View adView) {
        if (adView instanceof FrameLayout && adView.getId() == Ids.wrapperId) {
            final View wrapView = adView.findViewById(VIEW_ID_WRAP);
            if (wrapView != null) {
                ViewGroup parentView = (ViewGroup) adView;
                int index = parentView.indexOfChild(wrapView);
                parentView.removeView(wrapView);

                ViewGroup wrapViewGroup = (ViewGroup) wrapView;
                final View nativeView = wrapViewGroup.getChildAt(0);
                if (nativeView != null) {
                    wrapViewGroup.removeView(nativeView);
                    parentView.addView(nativeView, index);
                }
            }
        }
    }

    /**
     * Sets each text view and registers it with the binder, swaps the main image view for a fresh
     * MediaView and binds it, then binds the icon when the ad has one. bindNativeAd on the binder
     * is called both before and after the asset views are registered. A null wrapper leaves all
     * views unchanged.
     */
    private void bindNativeAd(@NonNull NativeViewHolder mediaHolder, NativeAdWrapper nativeAdWrapper, @NonNull NativeAdBinder view) {
        if (nativeAdWrapper == null) {
            return;
        }
        view.bindNativeAd(nativeAdWrapper);
        AdViewUtils.setAdText(mediaHolder.titleView, nativeAdWrapper.getHeadline());
        view.bindHeadline(mediaHolder.titleView);
        AdViewUtils.setAdText(mediaHolder.descView, nativeAdWrapper.getBody());
        view.bindBody(mediaHolder.descView);
        AdViewUtils.setAdText(mediaHolder.ctaView, nativeAdWrapper.getCallToAction());
        view.bindCallToAction(mediaHolder.ctaView);

        //Handle media view.
        final MediaView mediaView = new MediaView(mediaHolder.mainView.getContext());
        ViewSwapper.replaceView(mediaHolder.mainImageView, mediaView);
        // The holder now points at the MediaView, so a later rebind swaps that MediaView for a new
        // one.
        mediaHolder.mainImageView = mediaView;

        AdLogger.debug(RENDER_TAG + "updateNativeAdView");
        // Resize the media view to a 1.91:1 ratio once its width is known.
        mediaView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParam = mediaView.getLayoutParams();
                        int w = mediaView.getWidth();
                        AdLogger.debug(RENDER_TAG + "change media view size width:" + w);
                        // Example: a width of 382 gives a height of 200 (382 / 1.91). Before
                        // layout the width is 0, so the height is 0 and the listener stays; it is
                        // removed once a height above 1 is set.
                        layoutParam.height = (int) (w/1.91f);
                        mediaView.setLayoutParams(layoutParam);
                        if (layoutParam.height > 1) {
                            mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        view.bindMedia(mediaView);

        // The icon is cleared first, so a new ad without an icon does not show the previous ad's
        // icon; the cast requires iconView to be an ImageView.
        if (mediaHolder.iconView != null) {
            ((ImageView) mediaHolder.iconView).setImageResource(0);
            final NativeAd.Image icon = nativeAdWrapper.getIcon();
            if (icon != null) {
                ((ImageView) mediaHolder.iconView).setImageDrawable(icon.getDrawable());
                view.bindIcon(mediaHolder.iconView);
            }
        }

        view.bindNativeAd(nativeAdWrapper);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 listener) {
        // Replaces the layout binder used by later createAdView calls and first-bind branches.
        this.listener = listener;
    }

    @Override
    public void bindViewOnly(@Nullable View root, @NonNull AdmobAdvancedAd admobAdvancedAd) {
        // Only starts impression tracking; a null root is skipped.
        if (root != null) {
            trackImpression(root, admobAdvancedAd);
        }
    }

    @Nullable
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        if (listener == null) {
            return null;
        }
        AdLogger.debug(RENDER_TAG + "createAdView");
        if (parent != null) {
            // The parent's existing children are removed without requesting a layout, and the view
            // is inflated with attachToRoot false, so the caller must add the returned view.
            parent.removeAllViewsInLayout();
        }
        View adView = LayoutInflater.from(context).inflate(listener.layoutId, parent, false);
        this.listener.applyToView(adView);
        return adView;
    }

    @Override
    public void bindViews(@Nullable final View view, final @Nullable List<View> clickableViews, @NonNull final AdmobAdvancedAd ad) {
        // clickableViews is not used; only impression tracking starts.
        if (view != null) {
            trackImpression(view, ad);
        }
    }

    @Nullable
    @Override
    public NativeViewHolder bindInteraction(@Nullable View adView, @NonNull final AdmobAdvancedAd ad) {
        if (listener == null) {
            return null;
        }
        AdLogger.debug(RENDER_TAG + "renderAdView");
        if (adView != null) {
            // A ready ad with an existing binder is a refresh: the cached holder and binder are
            // reused, and the wrapper stays in place.
            if (ad.viewReady && viewBinder != null) {
                bindNativeAd(mediaHolder, ad.getNativeAdWrapper(), viewBinder);
            } else {
                // First bind: build the holder from the view, undo any earlier wrapping, create a
                // binder for the current wrapper, bind the assets, then wrap the content into the
                // binder's root.
                mediaHolder = NativeViewHolder.createFrom(adView, listener);
                unwrapNativeView(adView);
                viewBinder = NativeAdBinder.create(ad.getNativeAdWrapper(), mediaHolder.mainView.getContext());
                bindNativeAd(mediaHolder, ad.getNativeAdWrapper(), viewBinder);
                wrapNativeView(viewBinder, adView);
            }
        }
        // Null when adView is null and no bind has happened yet.
        return mediaHolder;
    }

    @Override
    public void trackImpression(@NonNull View view, @NonNull AdmobAdvancedAd admobAdvancedAd) {
        // Each call creates a new tracker. An impression means at least 50% visible for 1000 ms.
        // It is reported once per ad as onAdShown on the controller's load listener; the renderer
        // remembers which ads were already reported.
        ImpressionTracker tracker = new ImpressionTracker(view.getContext());
        tracker.addView(view, new ImpressionListener() {

            @Override
            public boolean isImpressionRecorded() {
                // shownAds is shared by every tracker this renderer creates, so another tracker
                // for the same ad sees it as recorded. Its WeakHashMap backing drops an ad once
                // nothing else references it.
                return shownAds.contains(admobAdvancedAd);
            }

            @Override
            public void setImpressionRecorded() {
                // Set.add returns false for an ad already present, so onAdShown fires at most once
                // per ad even if two trackers reach this point.
                if (shownAds.add(admobAdvancedAd)) {
                    getAdConfig(AdmobAdvancedRenderer.this).getLoadListener().onAdShown(admobAdvancedAd);
                }
            }

            @Override
            public int getImpressionMinTimeViewed() {
                return 1000;
            }

            @Override
            public int getImpressionMinPercentageViewed() {
                return 50;
            }

            @Override
            public void recordImpression(View adView) {
            }
        });
    }
}
