/*
 * Concrete flow ad that hands view work to a FlowAdRenderer built from the config's view binder.
 * Clicks on the bound views report to the interaction listener and then open the ad's jump link
 * with its referrer. Binding without a click list makes the whole container the click target.
 */
package app.ads.flow.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbelor.ads.data.FlowAdData;

import java.util.List;

import ad.common.AdUtils;
import ad.common.AdLogger;
import ads.controller.AdController;
import app.ads.flow.base.FlowAdViewProvider;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;

public class FlowAd extends FlowAdViewProvider
{

    @Nullable
    public FlowAdData getFlowAdData() {
        return flowAdData;
    }

    public FlowAdData flowAdData;

    public FlowAdRenderer renderer;

    @Override
    public void loadAd() {

    }

    public void attachClickListener(View convertView) {
        // With a null list the whole view becomes the click target.
        attachClickListeners(convertView, null);
    }

    @Override
    public void onPrepare() {

    }

    /**
     * With a list, only those views get listeners and the container is left alone; an empty list
     * binds nothing.
     */
    public void attachClickListeners(@NonNull View convertView, @Nullable List<View> clickableViews) {
        if (clickableViews == null) {
            attachOnClick(convertView);
        } else {
            for (View clickableView : clickableViews) {
                attachOnClick(clickableView);
            }
        }

    }

    private void attachOnClick(@NonNull final View targetView) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported before the link opens, so it is reported even when opening
                // is skipped.
                interactionListener.onAdClicked(FlowAd.this);
                openLandingPage(targetView);
            }
        });
    }

    private void openLandingPage(@NonNull View view) {
        // An empty or null jump link, or a view without a context, skips opening and only logs a
        // config-level message.
        if (!TextUtils.isEmpty(getJumpLink()) && view.getContext() != null) {
            AdUtils.openLink(view.getContext(), getJumpLink(), getReferrer());
        } else {
            AdLogger.config("点击跳转失败：广告跳转链接为空或者getContext为null");
        }
    }

    @Override
    public void releaseResources() {
        // Releasing resources here only notifies listeners.
        notifyListeners();
    }



    public FlowAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        // Uses the same binder that FlowAdViewProvider stores as viewConfig, and passes the
        // controller along, since the renderer reports impressions through its load listener.
        renderer = new FlowAdRenderer(adData.adSource, adController);
    }

    @Nullable
    @Override
    public View createView2(@Nullable ViewGroup parent) {
        // The renderer field is public and not final, so each hook checks it and does nothing, or
        // returns null, when it is null.
        return renderer == null ? null : renderer.createAdView(getAppContext(), parent);
    }

    @Override
    public void bindViewOnly(@Nullable View adView) {
        // Passing null makes bindClickViews pick the renderer's bindViewOnly path.
        bindClickViews(adView, null);
    }

    @Override
    public void bindClickViews(@Nullable View adView, @Nullable List<View> clickableViews) {
        if (renderer == null) {
            return;
        }
        if (null == clickableViews) {
            renderer.bindViewOnly(adView, this);
        } else {
            renderer.bindViews(adView, clickableViews, this);
        }
    }

    @Override
    public NativeViewHolder bindInteraction(@Nullable View adView) {
        return renderer == null ? null : renderer.bindInteraction(adView, this);
    }

    @Override
    public void setAdData(NativeAdViewBinder2 adViewConfig) {
        // A null config is ignored so the renderer keeps its current one.
        if (renderer != null && adViewConfig != null) {
            renderer.setAdData(adViewConfig);
        }
    }

    @Nullable
    public void setFlowAdData(@Nullable FlowAdData flowAdData) {
        this.flowAdData = flowAdData;
    }
}
