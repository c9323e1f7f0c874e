/*
 * Turns a FacebookNativeAd into views and registers them with the SDK. createAdView inflates the
 * layout described by the NativeAdViewBinder2. On a first bind, bindInteraction builds a
 * NativeViewHolder and uses bindNativeAd to swap the placeholder image, icon and privacy views for
 * SDK MediaView and AdOptionsView objects, then wraps the content in a NativeAdLayout. bindViews
 * then registers the views for clicks and starts impression tracking. adViewHolder and adLayout
 * are kept across calls, so later binds of a view-ready ad only refill the existing views.
 */
package app.ads.facebook.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;

import app.ads.sdk.Ids;
import ads.listener.AdListeners.AdListener2;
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

/**
 * Default ad renderer for native ads from Facebook Audience Network.
 *
 */
public class FacebookAdRender implements AdRenderer<FacebookNativeAd> {

    public static final String TAG = "FacebookAdRender：";
    /**
     * ID given to the inserted NativeAdLayout so unwrapAdLayout can find it again.
     */
    public static final int WRAPPER_VIEW_ID = 1012;

    /**
     * When null, createAdView and bindInteraction both return null.
     */
    public NativeAdViewBinder2 renderConfig;

    /**
     * Set by the first bind and reused by the fast path in bindInteraction.
     */
    public NativeViewHolder adViewHolder = null;
    public NativeAdLayout adLayout = null;

    /**
     * Receives onAdClosed when the impression tracker's thresholds are met.
     */
    public AdListener2 eventListener;

    public FacebookAdRender(@NonNull NativeAdViewBinder2 renderConfig,
                            @NonNull AdListener2 eventListener) {
        this.renderConfig = renderConfig;
        this.eventListener = eventListener;
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adData) {
        this.renderConfig = adData;
    }

    @Override
    public void bindViewOnly(@Nullable View adView, @NonNull FacebookNativeAd ad) {
        // A null clickable list makes bindViews fall back to the ad's own clickable view.
        bindViews(adView, null, ad);
    }

    @Override
    @Nullable
    public View createAdView(@NonNull Context context,
                             @Nullable ViewGroup parent) {
        if (renderConfig == null) {
            return null;
        }
        AdLogger.debug(TAG + "createAdView");
        if(parent != null) {
            // Clears the parent without a layout pass; the view is inflated with attachToRoot
            // false, so the caller must add it.
            parent.removeAllViewsInLayout();
        }
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View adView = inflater.inflate(renderConfig.layoutId, parent, false);
        renderConfig.applyToView(adView);
        return adView;
    }

    @Override
    public void bindViews(@Nullable View adView, @Nullable List<View> clickableViews, @NonNull FacebookNativeAd ad) {
        // bind view
        if (adView != null) {
            NativeAd nativeAd = ad.getNativeAd();
            if (nativeAd != null) {
                // Clickable views are chosen in order: the caller's list if it is non-empty, else
                // the single clickable view (the CTA set by bindNativeAd), else the SDK default
                // with no list.
                if ((clickableViews == null) || (clickableViews.size() == 0)) {
                    if (ad.getClickableView() != null) {
                        nativeAd.registerViewForInteraction(adView, ad.getMediaView(), ad.getIconView(), Collections.singletonList(ad.getClickableView()));
                    } else {
                        nativeAd.registerViewForInteraction(adView, ad.getMediaView(), ad.getIconView());
                    }
                } else {
                    nativeAd.registerViewForInteraction(adView, ad.getMediaView(), ad.getIconView(), clickableViews);
                }
            }
            // Tracking starts whenever adView is non-null, even if the ad has no NativeAd.
            trackImpression(adView, ad);
        }
    }

    @Override
    @Nullable
    public NativeViewHolder bindInteraction(@Nullable View adView, @NonNull FacebookNativeAd ad) {
        if (renderConfig == null) {
            return null;
        }

        if (adView != null) {
            // The fast path needs a view-ready ad and both shared fields from an earlier first
            // bind; it only refills the existing holder.
            if (ad.viewReady && adLayout != null && adViewHolder != null) {
                // fast bind
                bindNativeAd(ad, adView);
            } else {
                // first bind
                adLayout = new NativeAdLayout(adView.getContext());
                // Order matters: remove any earlier wrapper first, so the holder is built from the
                // original tree and wrappers are not nested, then fill the holder, then wrap
                // again.
                unwrapAdLayout(adView);
                adViewHolder = NativeViewHolder.createFrom(adView, renderConfig);
                bindNativeAd(ad, adView);
                wrapAdLayout(adLayout, adView);
            }
        }

        // Returns the stored holder, which may be null or from an earlier bind when adView is
        // null.
        return adViewHolder;
    }

    @Override
    public void trackImpression(@NonNull final View view, @NonNull final FacebookNativeAd nativeAd) {
        // A new tracker is made on each call; its listener asks for at least 50 percent of the
        // view to be visible for 1000 ms.
        final ImpressionTracker impressionTracker = new ImpressionTracker(view.getContext());
        impressionTracker.addView(view, new ImpressionListener() {
            @Override
            public void recordImpression(View adView) {
                // do nothing here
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
            public boolean isImpressionRecorded() {
                // Returning false means the tracker never treats the impression as already
                // recorded.
                return false;
            }

            @Override
            public void setImpressionRecorded() {
                eventListener.onAdClosed(nativeAd);
            }
        });
    }

    private void bindNativeAd(FacebookNativeAd facebookNativeAd, @NonNull View internalView) {
        final NativeAdBase nativeAd = facebookNativeAd.getNativeAd();
        if (nativeAd != null) {
            // Drops the previous registration before the views are refilled and registered again.
            nativeAd.unregisterView();
            AdViewUtils.setAdText(adViewHolder.titleView, nativeAd.getAdvertiserName());
            AdViewUtils.setAdText(adViewHolder.descView, nativeAd.getAdBodyText());
            AdViewUtils.setAdText(adViewHolder.ctaView, nativeAd.getAdCallToAction());

            // set mediaView
            final MediaView mediaView = new MediaView(internalView.getContext());
            // The holder is updated so the next bind replaces this MediaView rather than the
            // original image view.
            ViewSwapper.replaceView(adViewHolder.mainImageView, mediaView);
            adViewHolder.mainImageView = mediaView;
            // The CTA becomes the default clickable view used by bindViews.
            facebookNativeAd.setClickableView(adViewHolder.ctaView);
            AdLogger.debug(TAG + "updateNativeAdView");
            // The width is 0 until the view is laid out, so the listener stays attached until a
            // usable height is set.
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
                    int viewWidth = mediaView.getWidth();

                    AdLogger.debug(TAG + "change media view size width:" + viewWidth);

                    // keep a 1.91:1 width-to-height ratio
                    layoutParams.height = (int) (viewWidth / 1.91f);
                    mediaView.setLayoutParams(layoutParams);

                    // A width of 0 or 1 gives a height of 0, so the listener keeps waiting for a
                    // later layout.
                    if (layoutParams.height > 1) {
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            facebookNativeAd.setMediaView(mediaView);


            // set iconView
            final MediaView adIconView = new MediaView(internalView.getContext());
            if (adViewHolder.iconView != null) {

                if (adViewHolder.iconView instanceof ImageView) {
                    ((ImageView)adViewHolder.iconView).setImageResource(0);
                }

                ViewSwapper.replaceView(adViewHolder.iconView, adIconView);
                adViewHolder.iconView = adIconView;
            }
            facebookNativeAd.setIconView(adIconView);

            // Depends on adLayout; on the fast path this is the layout from the first bind.
            final AdOptionsView adOptionsView = new AdOptionsView(internalView.getContext(), nativeAd, adLayout);
            ViewSwapper.replaceView(adViewHolder.privacyView, adOptionsView);
        }
    }

    private void wrapAdLayout(NativeAdLayout adLayout, @NonNull View internalView) {
        // Wraps only when the root is a FrameLayout with Ids.wrapperId. Its first child moves into
        // the NativeAdLayout, which then becomes the root's child.
        if (internalView instanceof FrameLayout
                && internalView.getId() == Ids.wrapperId) {
            adLayout.setId(WRAPPER_VIEW_ID);
            FrameLayout wrapperView = (FrameLayout) internalView;
            View childView = wrapperView.getChildAt(0);
            adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wrapperView.removeView(childView);
            adLayout.addView(childView);
            wrapperView.addView(adLayout);
        } else {
            // Otherwise the content stays unwrapped and only a warning is logged.
            AdLogger.warn("FacebookAdRender：Couldn't add facebook native ad view. Wrapping view not found.");
        }
    }

    private void unwrapAdLayout(@NonNull View internalView) {
        if (internalView instanceof FrameLayout
                && internalView.getId() == Ids.wrapperId) {
            // Reverses wrapAdLayout by finding the NativeAdLayout through WRAPPER_VIEW_ID and
            // putting its first child back at the same index.
            View wrapperView = internalView.findViewById(WRAPPER_VIEW_ID);
            if (wrapperView != null) {
                ViewGroup parentView = (ViewGroup) internalView;
                int childIndex = parentView.indexOfChild(wrapperView);
                parentView.removeView(wrapperView);
                // The cast relies on the view with this ID being the NativeAdLayout that
                // wrapAdLayout added.
                ViewGroup wp = (ViewGroup) wrapperView;
                View childView = wp.getChildAt(0);
                if (childView != null) {
                    wp.removeView(childView);
                    parentView.addView(childView, childIndex);
                }
            }
        }
    }

}
