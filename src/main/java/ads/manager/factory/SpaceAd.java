/*
 * Template ad loader of type 2 that reserves screen space before an ad arrives. preprocessAds
 * builds a placeholder view whose shape depends on the layout style and on the queued ad data,
 * then notifies the listener. attachToContainer later puts that placeholder into a container and
 * resizes the container to fit it. The same layout style also serves as the sort order and as the
 * ad size for the controllers that AdFactory.createSpaceAd builds.
 */
package ads.manager.factory;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.amber.lib.tools.ToolUtils;
import com.lanbelor.ads.data.AdData;
import com.lanbelor.ads.data.ControllerData;
import com.lanbelor.ads.view.AmberPlaceView;

import ad.common.AdLogger;
import ads.callback.ItemAdCallback;
import ads.config.AdSdkConfig;
import ads.controller.AdController;
import app.ad.base.BaseAdLoader;
import app.ads.exception.AdException;
import app.ads.options.RatioOptions;

import java.util.List;

public class SpaceAd extends BaseAdLoader implements TemplateAd {

    /**
     * Set by preprocessAds. It stays null for a style with no placeholder shape.
     */
    public View spaceView;

    public int layoutStyle;

    public SpaceAd(@NonNull Context context, @NonNull String appId, @NonNull String unitId, int style, @NonNull ItemAdCallback listener) {
        super(context, 2, appId, unitId, listener);
        layoutStyle = style;
    }

    /**
     * heightDp already holds pixels: buildSpaceView passes the result of dpToPx, and it is set
     * directly as the layout height. The params object passed in is changed in place.
     */
    public static View createSpaceView(Context context, ViewGroup.LayoutParams params, int heightDp) {
        View view = new View(context);
        params.height = heightDp;
        view.setLayoutParams(params);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private View buildSpaceView(@NonNull List<AdData> list) {
        View view = null;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Style 1003 always gets a fixed 252dp placeholder.
        if (layoutStyle == 1003) {
            int heightDp = ToolUtils.dpToPx(context, 252);
            view = createSpaceView(context, params, heightDp);
        } else if (layoutStyle == 1001) {
            // For style 1001 the height is 52dp, raised to the SDK's adaptive ad height if any ad
            // in the list is on platform 50002. For example, if 52dp is 104px and the adaptive
            // height is 150, the height is 150; with no 50002 entry it stays 104.
            boolean haveAdaptiveAd = anyMatch(list, data -> data != null && data.getPlatform() == 50002);
            int adaptiveHeight = haveAdaptiveAd ? AdSdkConfig.getInstance().getAdaptiveAdSizeHeight() : 0;
            int height = Math.max(ToolUtils.dpToPx(context, 52), adaptiveHeight);
            view = createSpaceView(context, params, height);
        } else {
            // Place view ratio for each remaining layout style; styles without a ratio get no view.
            float ratio = 0;
            switch (layoutStyle) {
                case 1004:
                    ratio = 6.6666665f;
                    break;
                case 1005:
                    ratio = 4.0f;
                    break;
                case 1006:
                    ratio = 2.3076923f;
                    break;
                case 1007:
                    ratio = 2f;
                    break;
                case 1008:
                    ratio = 1.5f;
                    break;
                case 1009:
                    ratio = 1.2f;
                    break;
                case 1010:
                    ratio = 6.4f;
                    break;
                case 1011:
                    ratio = 1.7783505f;
                    break;
            }
            // A style with no ratio leaves view null, and attachToContainer then does nothing.
            if (ratio > 0) {
                AmberPlaceView placeView = new AmberPlaceView(context);
                placeView.setLayoutParams(params);
                placeView.setRatio(ratio);
                view = placeView;
            }
        }
        return view;
    }

    @Override
    public int getSortOrder() {
        return layoutStyle;
    }

    @Override
    public void preprocessAds(@NonNull List<AdData> list) {
        // Each call replaces any earlier placeholder before the listener is told.
        spaceView = buildSpaceView(list);
        listener.onEvent(this);
        AdLogger.debug("inflateSpaceView 且广告链不为空");
    }

    @Override
    public void attachToContainer(final ViewGroup container) {
        // Does nothing until preprocessAds has produced a placeholder.
        if (container == null || spaceView == null) {
            return;
        }
        // Removes everything from the container, so afterwards only the placeholder remains in it.
        container.removeAllViews();
        // Android lets a View have only one parent, and addView throws if the placeholder is still
        // attached elsewhere.
        if (spaceView.getParent() instanceof ViewGroup) {
            ((ViewGroup) spaceView.getParent()).removeView(spaceView);
        }
        container.addView(spaceView);
        // Posted so that it runs after a layout pass, when the measured height is known. For
        // example, a measured 137px with 8px padding top and bottom gives a container height of
        // 153. A container with no layout params keeps its size.
        spaceView.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = spaceView.getMeasuredHeight() + container.getPaddingBottom() + container.getPaddingTop();
                    container.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public AdController createAdController(@NonNull Context context, int loadCount, @NonNull String channel, @NonNull ControllerData controllerData, @NonNull AdData adData) throws AdException {
        // layoutStyle is passed as the spaceKey, which becomes the requested ad size. loadInfo is
        // cast to RatioOptions.
        return AdFactory.createSpaceAd(context, loadCount, channel, layoutStyle, controllerData, adData, (RatioOptions) loadInfo);
    }
}
