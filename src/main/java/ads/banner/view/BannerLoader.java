package ads.banner.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.util.Map;

/**
 * Renders a house banner from its parameters (the served HTML body under
 * BannerAdController.HTML_RESPONSE_BODY_KEY, the placement under "posid").
 */
public interface BannerLoader {

    void load(Context context, BannerLoadListener listener, Map<String, String> params);

    /**
     * Events of a rendered banner.
     */
    interface BannerLoadListener {
        void onDeeplink(Uri deeplinkUri);

        void onLoaded(View banner);

        void onClicked();

        void onLoadFailed(int errorCode);

        void onLeaveApplication();

        void onExpanded();

        void onCollapsed();
    }
}
