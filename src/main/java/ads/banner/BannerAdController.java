/*
 * Wraps a banner loader chosen at construction time and relays its load, click and deeplink
 * callbacks to one BannerAdListener. The constructor picks the default or express banner class,
 * builds the loader through BannerFactory and fills the request params. load() then hands the
 * context, this controller and those params to the loader. Failures at creation or load time reach
 * the listener as onLoadFailed, while expand, collapse and leave-application events are only
 * logged.
 */
package ads.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import ads.banner.view.BannerFactory;
import ads.banner.view.BannerLoader;
import ads.banner.view.DefaultBannerView;
import ads.banner.view.express.ExpressBannerView;
import ads.common.Logger2;
import java.util.HashMap;
import java.util.Map;

public class BannerAdController implements BannerLoader.BannerLoadListener {
    /**
     * Key under which the raw HTML body travels to the loader inside params.
     */
    public static final String HTML_RESPONSE_BODY_KEY = "Html-Response-Body";
    public Context context;
    public BannerAdListener listener;
    public BannerLoader bannerLoader;
    public String htmlBody;
    public String posId;
    public Map<String, String> params;

    public BannerAdController(Context context, BannerAdListener callback, String htmlBody, boolean isExpress, String posId) {
        this.context = context;
        this.listener = callback;
        this.htmlBody = htmlBody;
        this.posId = posId;
        // The listener is stored before createBanner runs, so a factory failure is reported to it
        // from inside the constructor.
        createBanner(isExpress);
    }

    private void createBanner(boolean isExpress) {
        String str = DefaultBannerView.class.getName();
        if(isExpress) {
            str = ExpressBannerView.class.getName();
        }
        try {
            Logger2.log("UsBannerView", (new StringBuilder()).append("banner create class name =").append(str).toString());
            bannerLoader = BannerFactory.create(str);
            initParams();
        } catch(Exception ex) {
            // On any factory or param error bannerLoader stays null, so a later load() reports the
            // same code 123 again.
            notifyLoadFailed(123);
        }
    }

    private void notifyLoadFailed(int errorCode) {
        if (null != listener) {
            listener.onLoadFailed(errorCode);
        }
    }

    @Override
    public void onDeeplink(Uri deeplinkUri) {
        Logger2.log("UsBannerView", "banner custom handle deeplink");
        // Null URIs are dropped rather than forwarded.
        if (null != listener && null != deeplinkUri) {
            listener.onDeeplink(deeplinkUri);
        }
    }

    @Override
    public void onLoaded(View banner) {
        Logger2.log("UsBannerView", "banner custom loaded");
        if (null != listener) {
            listener.onLoaded2(banner);
        }
    }

    @Override
    public void onClicked() {
        Logger2.log("UsBannerView", "banner custom clicked");
        if (null != listener) {
            listener.onClicked2();
        }
    }

    @Override
    public void onLoadFailed(int errorCode) {
        Logger2.log("UsBannerView", (new StringBuilder()).append("banner custom load failed ,and error = ").append(errorCode).toString());
        notifyLoadFailed(errorCode);
    }

    /**
     * Not forwarded: BannerAdListener has no counterpart for leave, expand or collapse events.
     */
    @Override
    public void onLeaveApplication() {
        Logger2.log("UsBannerView", "banner custom onLeaveApplication");
    }

    @Override
    public void onExpanded() {
        Logger2.log("UsBannerView", "banner custom onBannerExpanded");
    }

    @Override
    public void onCollapsed() {
        Logger2.log("UsBannerView", "banner custom onBannerCollapsed");
    }

    /**
     * Rebuilds the map on each call and reads htmlBody and posId at that moment, so later changes
     * to those fields need another call before load().
     */
    public void initParams() {
        params = new HashMap<String, String>();
        params.put(HTML_RESPONSE_BODY_KEY, htmlBody);
        params.put("posid", posId);
    }

    public void load() {
        if (null != bannerLoader) {
            Logger2.log("UsBannerView", "banner custom to load");
            bannerLoader.load(context, this, params);
        } else {
            notifyLoadFailed(123);
        }
    }

    public interface BannerAdListener {
        void onLoaded2(View view);
        void onClicked2();
        void onLoadFailed(int errorCode);
        void onDeeplink(Uri uri);
    }
}
