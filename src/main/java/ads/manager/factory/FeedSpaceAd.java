/*
 * Loads a feed ad slot and prepares a placeholder view for it. When ad data arrives, preprocessAds
 * inflates the binder's layout, attachToContainer puts that view into a host ViewGroup, and a
 * global-layout listener sizes the main image and the host. Controllers for single ads come from
 * AdFactory.createNativeAd. The container field links attachToContainer to the listener, so the
 * host must be attached before a layout pass runs for its height to be set.
 */
package ads.manager.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.tools.ToolUtils;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import ads.callback.SplashAdCallback;
import ads.controller.AdController;
import app.ad.base.BaseAdLoader;
import app.ads.options.SimpleRatioOptions;
import ads.config.AdSdkConfig;
import app.ads.exception.AdException;
import g.r.a.nativead.render.NativeAdViewBinder2;
import ad.common.AdLogger;
import app.ads.core.util.ViewHelper;

import java.util.List;

/**
 * 信息流广告.
 */
public class FeedSpaceAd extends BaseAdLoader implements FeedAd {

    public View spaceView;
    public ViewGroup container;
    public @Nullable NativeAdViewBinder2 viewBinder;
    /**
     * ordered is both the sort order and the switch for the minimum-height rule, where 1001
     * selects the adaptive branch.
     */
    public int ordered;

    public FeedSpaceAd(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                       @NonNull NativeAdViewBinder2 viewBinder, int ordered, @NonNull SplashAdCallback callbacks) {
        super(context, 5, sdkKey, adUnitId, callbacks);
        this.viewBinder = viewBinder;
        this.ordered = ordered;
    }

    @Override
    public int getSortOrder() {
        return ordered;
    }

    @Override
    public void preprocessAds(@NonNull List<AdData> adData) {
        //初始化广告容器view
        if (viewBinder != null) {
            spaceView = createSpaceView(adData);
            // onEvent runs only after spaceView is assigned, so anything it triggers sees the
            // inflated view; without a binder nothing is inflated and no event fires.
            listener.onEvent(this);
            AdLogger.debug("inflateSpaceView");
        }
    }

    @Override
    public void attachToContainer(ViewGroup parent) {
        if (parent != null && spaceView != null) {
            container = parent;
            container.removeAllViews();
            // Clearing the parent and detaching spaceView from any earlier parent keeps addView
            // from throwing because the child already has a parent, and lets one view move between
            // containers.
            if (spaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) spaceView.getParent()).removeView(spaceView);
            }
            container.addView(spaceView);
        }
    }

    /**
     * 获取广告控制器.
     */
    @Override
    public AdController createAdController(@NonNull Context context, int priceFloor, @NonNull String adUnitId,
                                           @NonNull ControllerData controller, @NonNull AdData adData) throws AdException {
        return AdFactory.createNativeAd(context, priceFloor, adUnitId, viewBinder, ordered,
                controller, adData, (SimpleRatioOptions) loadInfo);
    }

    @Nullable
    private View createSpaceView(@NonNull List<AdData> adDataList) {
        if (viewBinder == null) {
            return null;
        }

        //inflate view
        LayoutInflater viewInflate = LayoutInflater.from(context);
        // Inflating with a null root drops the layout root's own params, which is why MATCH_PARENT
        // by WRAP_CONTENT params are set below.
        final View resultView = viewInflate.inflate(viewBinder.layoutId, null);
        resultView.setVisibility(View.VISIBLE);
        resultView.setBackgroundColor(Color.TRANSPARENT);
        resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View mainView = resultView.findViewById(viewBinder.mainImageId);
        if (mainView != null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int mainWidth = mainView.getWidth();//大图宽
                    if (mainWidth > 0) {
                        ViewGroup.LayoutParams mainViewLayoutParams = mainView.getLayoutParams();
                        // The main image height is the width divided by 1.91 and truncated, so a
                        // width of 1000 gives 523.
                        mainViewLayoutParams.height = (int) (mainWidth / 1.91f);
                        mainView.requestLayout();
                    }
                    // The container is sized once and then released, so later layout passes skip
                    // this block.
                    if (container != null) {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        int spaceHeight = 0;
                        int minHeight = 0;
                        int height = 0;
                        // For ordered 1001 the minimum is the adaptive height when any entry has
                        // platform 50002 and style 2 (otherwise 0), raised to at least
                        // ToolUtils.c(context, 52).
                        if (ordered == 1001) {
                            //平台50002且样式为2的广告按自适应高度计算最小高度
                            boolean adaptive = anyMatch(adDataList, data -> data != null && data.getPlatform() == 50002
                                    && data.getAdStyle() == 2);
                            if (adaptive) {
                                height = AdSdkConfig.getInstance().getAdaptiveAdSizeHeight();
                            }
                            minHeight = height;
                            minHeight = Math.max(ToolUtils.c(context, 52), minHeight);
                        } else {
                            //48 + 12 + 192 固定最小高度
                            minHeight = ToolUtils.c(context, 48 + 12 + 192);
                        }
                        // A width of 1000 and a measured height of 200 give 523 + 200 = 723, which
                        // is used unless minHeight is larger.
                        spaceHeight = (int) (mainWidth / 1.91f) + spaceView.getMeasuredHeight();
                        layoutParams.height = spaceHeight > minHeight ? spaceHeight : minHeight;
                        container.setLayoutParams(layoutParams);
                        container = null;
                    }
                    //移除onGlobalLayoutListener
                    if (mainView.getLayoutParams().height > 1) {
                        // The listener stays registered until the main image has a height above 1,
                        // so a pass with zero width leaves it in place for the next layout.
                        mainView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
        ViewHelper.prepare((ViewGroup) resultView);
        return resultView;
    }
}
