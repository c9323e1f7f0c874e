/*
 * Turns a timed flow ad into one that builds and caches its own view. The subclass inflates the
 * raw view through createView2, and the result is wrapped in an AdViewWrapper unless it already is
 * one. Then content is bound through bindInteraction, clicks are bound either to the configured
 * clickable ids or to the whole view, and the configured bind listener is told about the finished
 * holder.
 */
package app.ads.flow.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.view.AdViewWrapper;

import java.util.ArrayList;
import java.util.List;

import ads.base.view.ViewProvidingAd;
import ads.controller.AdController;
import app.ads.stats.AdTrackRecorder;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;

/**
 * An abstract ad that inflates its own view, wraps it in an {@link AdViewWrapper} and binds
 * ad content, click handling and impression tracking to it.
 */
public abstract class FlowAdViewProvider extends TimedFlowAd implements ViewProvidingAd {

    /**
     * Initialized after the FlowAdContent fields, so adData is already set when this reads it.
     */
    @NonNull
    public final NativeAdViewBinder2 viewConfig = adData.adSource;
    /**
     * Built once per ad with the application context and this ad.
     */
    @NonNull
    public AdTrackRecorder clickHandler = new AdTrackRecorder(getAppContext(), this);

    public View adView = null;
    public volatile boolean viewReady;

    public FlowAdViewProvider(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
    }

    @Override
    public View createView(@Nullable ViewGroup parent) {
        // The view is built only once; later calls return the cached view. If createView2 gave
        // null, adView stays null and the next call tries again.
        if (null == adView) {
            @Nullable
            View view = createView2(parent);
            if (view != null) {
                if (view instanceof AdViewWrapper) {
                    adView = view;
                } else {
                    adView = new AdViewWrapper(getAppContext(), view, this);
                }
            }
            // Runs even when adView is null; FlowAd's renderer then returns a null holder.
            NativeViewHolder holder = bindInteraction(adView);
            List<View> views = new ArrayList<>();
            if (adView != null) {
                for (int id : viewConfig.getClickableIds()) {
                    views.add(adView.findViewById(id));
                }
            }
            // When the config lists no clickable ids, or no view exists, the whole view is bound
            // without a click list, which in FlowAd makes the container itself the click target.
            if (views.size() == 0) {
                bindViewOnly(adView);
            } else {
                bindClickViews(adView, views);
            }

            NativeAdViewBinder2.OnBindListener bindListener = viewConfig.getListener();
            // The listener is skipped when no holder was bound, for example when the layout config
            // was missing.
            if (bindListener != null && holder != null) {
                bindListener.onBind(this, holder);
            }
        }
        return adView;
    }


}
