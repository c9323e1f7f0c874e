/*
 * Loads a list ad slot and prepares one placeholder view from the binder's layout.
 * attachToContainer places that view into a host, and a global-layout listener sizes it.
 * Controllers come from AdFactory.createFlowAd, with the loader's options cast to
 * PlainRatioOptions. The container field links attachToContainer to the listener, so the host must
 * be set before the first layout pass to get a height.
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

import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;

import ads.callback.VideoAdCallback;
import ads.controller.AdController;
import app.ad.base.BaseAdLoader;
import app.ads.options.PlainRatioOptions;
import app.ads.exception.AdException;
import g.r.a.nativead.render.NativeAdViewBinder2;
import ad.common.AdLogger;
import app.ads.core.util.ViewHelper;

import java.util.List;

/**
 * 流加载广告.
 */
public class ListSpaceAd extends BaseAdLoader implements ListAd {

    public View spaceView;
    public ViewGroup container;
    public @Nullable NativeAdViewBinder2 viewBinder;

    public ListSpaceAd(@NonNull Context context, @NonNull String sdkKey, @NonNull String adUnitId,
                       @NonNull NativeAdViewBinder2 viewBinder, @NonNull VideoAdCallback callbacks) {
        super(context, 1, sdkKey, adUnitId, callbacks);
        this.viewBinder = viewBinder;
    }

    @Override
    public void preprocessAds(@NonNull List<AdData> adData) {
        if (viewBinder != null) {
            // Unlike FeedSpaceAd, the view is built without looking at the ad data, and onEvent
            // fires only after spaceView is assigned.
            spaceView = createSpaceView();
            listener.onEvent(this);
            AdLogger.debug("inflateSpaceView 且广告链不为空");
        }
    }

    @Override
    public void attachToContainer(ViewGroup parent) {
        if (parent != null && spaceView != null) {
            container = parent;
            container.removeAllViews();
            // Detaching spaceView from an earlier parent lets addView accept it and lets one view
            // move between containers.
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
        // loadInfo must be PlainRatioOptions, or this cast throws ClassCastException.
        return AdFactory.createFlowAd(context, priceFloor, adUnitId, viewBinder,
                controller, adData, (PlainRatioOptions) loadInfo);
    }

    @Nullable
    private View createSpaceView() {
        if (viewBinder == null) {
            return null;
        }

        //inflate view
        LayoutInflater viewInflate = LayoutInflater.from(context);
        final View resultView = viewInflate.inflate(viewBinder.layoutId, null);
        resultView.setVisibility(View.VISIBLE);
        resultView.setBackgroundColor(Color.TRANSPARENT);
        resultView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View mainView = resultView.findViewById(viewBinder.mainImageId);
        if (mainView != null) {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself after its first call, so if the width is still 0
                    // at that point, the main image keeps its inflated height.
                    int mainWidth = mainView.getWidth();    //大图宽
                    if (mainWidth > 0) {
                        ViewGroup.LayoutParams mainViewLayoutParams = mainView.getLayoutParams();
                        // A width of 1000 gives a main image height of 523.
                        mainViewLayoutParams.height = (int) (mainWidth / 1.91f);
                        mainView.requestLayout();
                    }
                    if (container != null) {
                        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                        // The host height is spaceView's measured height plus the main image
                        // height just assigned, with no minimum. The container is then released,
                        // so it is sized only once.
                        layoutParams.height = spaceView.getMeasuredHeight() + mainView.getLayoutParams().height;
                        container.setLayoutParams(layoutParams);
                        container = null;
                    }
                    //移除onGlobalLayoutListener
                    mainView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // ViewHelper.prepare runs on the inflated root before it is returned and stored as
        // spaceView.
        ViewHelper.prepare((ViewGroup) resultView);
        return resultView;
    }
}
