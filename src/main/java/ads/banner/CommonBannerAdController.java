/*
 * Wraps a BannerView as a controller. render builds a fresh BannerView from the ad, attaches two
 * listener adapters and starts loading, and the adapters translate BannerView events into
 * AdListener2 calls for the owner. The wrapper view supplied by CommonAdView2 is hidden when a
 * banner loads or web-view preparation fails, and shown when web-view preparation succeeds.
 */
package ads.banner;

import ad.device.AdInfo;
import ads.common.Logger2;
import android.content.Context;
import android.view.View;

import com.sdk.api.BannerView;

public class CommonBannerAdController extends BaseAd2 {
    public BannerView bannerView;

    /**
     * Set by CommonAdView2 to its inflated root. It may stay null, and every visibility change
     * checks for that.
     */
    public View       wrapperView = null;

    public CommonBannerAdController(Context context, String posId, AdListener2 listener) {
        super(context, posId, listener);
    }

    @Override
    public void render(AdInfo ad) {
        adData = new BannerView(context);
        // adData and bannerView point at the same object. bannerView is the typed reference used
        // by destroy, prepareLoad and isReady.
        bannerView = (BannerView)adData;
        bannerView.setPosId(placementId);
        // The value comes from CommonAdView2.needPrepareView, which showAd copies onto the ad.
        bannerView.setNeedPrepareView(ad.isNeedPrepareWebView());
        bannerView.setCommonRawAd(ad);
        bannerView.setBannerAdListener(new BannerListenerImpl());
        bannerView.setPrepareWebviewListener(new BannerWebviewListenerImpl());
        bannerView.loadCommonAd();
    }

    @Override
    public void destroy() {
        Logger2.log("CommonAdView", "CommonBannerAdController onDestroy");
        if (bannerView != null) {
            bannerView.destroy();
            // Nulling the field makes isReady return false and prepareLoad do nothing after
            // destroy.
            bannerView = null;
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    public void prepareLoad() {
        if(bannerView != null) {
            bannerView.prepareLoad();
        }
    }

    public void setWrapperView(View view) {
        this.wrapperView = view;
    }

    @Override
    public boolean isReady() {
        // True as soon as render has created the BannerView, before any load result arrives.
        return (bannerView != null);
    }

    public class BannerListenerImpl implements BannerView.BannerListener {

        @Override
        public void onBannerLoaded(BannerView banner, int from) {
            Logger2.log("CommonAdView", "CommonBannerAdController onBannerLoaded and pcache=" + from);

            //hide wrapper view when shown
            if (wrapperView != null) {
                wrapperView.setVisibility(View.GONE);
            }

            if (listener != null) {
                // onBannerLoaded and onBannerPrepared both report onViewPrepared. If both fire,
                // CommonAdView2 replaces its container contents with the same banner.
                listener.onViewPrepared(banner);
            }
        }

        @Override
        public void onBannerPrepared(BannerView banner) {
            Logger2.log("CommonAdView", "CommonBannerAdController onBannerPrepared");
            if (listener != null) {
                listener.onViewPrepared(banner);
            }
        }

        @Override
        public void onBannerFailed(BannerView banner, int errCode) {
            Logger2.log("CommonAdView", "CommonBannerAdController onBannerFailed");
            if (listener != null) {
                listener.onViewPrepareFailed(errCode);
            }
        }

        @Override
        public void onBannerClicked(BannerView banner) {
            Logger2.log("CommonAdView", "CommonBannerAdController onBannerClicked");
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onBannerImpression(BannerView banner) {
            Logger2.log("CommonAdView", "CommonBannerAdController onBannerImpression");
            if (listener != null) {
                listener.onImpresssion();
            }
        }
    }

    public class BannerWebviewListenerImpl implements BannerView.BannerPrepareWebviewListener {

        @Override
        public void onWebViewPreparedSuccess() {
            Logger2.log("CommonAdView", "CommonBannerAdController onWebViewPreparedSuccess");

            if (wrapperView != null) {
                wrapperView.setVisibility(View.VISIBLE);
            }

            if (listener != null) {
                listener.onWebViewReady();
            }
        }

        @Override
        public void onWebViewPreparedFailed(int errCode) {
            Logger2.log("CommonAdView", "CommonBannerAdController onWebViewPreparedFailed");

            if (wrapperView != null) {
                wrapperView.setVisibility(View.GONE);
            }

            // A web-view preparation failure is reported to the owner as an ordinary view prepare
            // failure.
            if (listener != null) {
                listener.onViewPrepareFailed(errCode);
            }
        }

    }
}
