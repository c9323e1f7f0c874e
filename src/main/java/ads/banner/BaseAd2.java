/*
 * Abstract base for banner ad implementations that stores the context, placement ID and listener
 * given at construction and declares lifecycle, readiness and rendering from an AdInfo.
 * onVisibilityChanged does nothing unless overridden, and AdListener2 reports view preparation,
 * clicks, web view readiness and impressions.
 */
package ads.banner;

import android.content.Context;
import android.view.View;

import ad.report.AdView2;
import ad.device.AdInfo;

public abstract class BaseAd2 {
    public AdView2 adData;
    public Context context;
    public AdListener2 listener;
    public String placementId;

    public BaseAd2(Context context, String placementId, AdListener2 listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public abstract void destroy();

    public abstract boolean isReady();

    public abstract void resume();

    public abstract void pause();

    public abstract void render(AdInfo adInfo);

    public void onVisibilityChanged(boolean isVisible) {

    }


    public interface AdListener2 {

        void onViewPrepared(View view);
        void onViewPrepareFailed(int errorCode);

        void onAdClick();
        void onWebViewReady();
        void onImpresssion();
    }

}
