/*
 * Contract for renderers of one FlowAdViewProvider subtype: inflate the ad view, fill it with ad
 * content, wire clicks, and, through the inherited trackImpression, report impressions.
 */
package app.ads.flow.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;

/**
 * Creates ad views, binds ad content and click handling to them and tracks
 * ad impressions.
 */
public interface AdRenderer<T extends FlowAdViewProvider> extends AdImpressionListener<T> {

    /**
     * Supplies the view configuration that later view creation and field binding read from.
     */
    void setAdData(NativeAdViewBinder2 adViewConfig);

    /**
     * A null clickableView list lets the implementation choose click targets; FlowAdRenderer then
     * makes the whole container clickable.
     */
    void bindViews(@Nullable View adContainer, @Nullable List<View> clickableView, @NonNull T adData);

    @Nullable
    View createAdView(@NonNull Context context, @Nullable ViewGroup parent);

    @Nullable
    NativeViewHolder bindInteraction(@Nullable View adView, @NonNull T adData);

    /**
     * Binds with no explicit click list; FlowAdRenderer forwards it to bindViews with null.
     */
    void bindViewOnly(@Nullable View adContainer, @NonNull T adData);


}
