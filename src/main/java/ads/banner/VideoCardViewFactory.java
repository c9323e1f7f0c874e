/*
 * Builds the view for a video card ad, choosing a landscape or a portrait player from the ad's
 * width and height. The chosen view gets the listener and is bound to the ad, its map and its
 * model. The method returns null when required inputs are missing, when the show type is not 3, or
 * when binding fails.
 */
package ads.banner;

import android.content.Context;

import com.sdk.api.VideoCardAd;
import com.sdk.imp.VCViewBase;
import com.sdk.imp.VCViewL;
import com.sdk.imp.VCViewP;

import java.util.HashMap;

import ad.device.AdInfo;

public class VideoCardViewFactory {

    public static VCViewBase createView(
            Context             ctx,
            VideoCardAd         ad,
            AdInfo              info,
            HashMap<String , String>     map,
            VastModel           delegate,
            VideoCardAd.BrandVideoCardAdListener listener,
            final CacheConfig cacheConfig,
            final String             vastTag
    ) {
        // The model, cache config and VAST tag are not checked here and go to the view as given.
        if (ctx == null || ad == null || info == null || map == null
                || listener == null || info.getAppShowType() != 3) {
            return null;
        }
        VCViewBase vcView;
        // Wide or square ads use VCViewL and taller ones use VCViewP: for example, 1280x720 gives
        // VCViewL and 720x1280 gives VCViewP.
        if (info.getWidth() >= info.getHeight()) {
            VCViewL fullScreenVideo = new VCViewL(ctx, cacheConfig);
            vcView = fullScreenVideo;
            fullScreenVideo.setListener(listener);
            boolean bound = fullScreenVideo.bindAd(ad, ad.getPosId(), info, map, delegate, vastTag);
            // A view that fails to bind is dropped, so the caller gets null and never receives a
            // partly bound view.
            if (!bound) {
                return null;
            }
        } else {
            VCViewP portraitVideo = new VCViewP(ctx, cacheConfig);
            vcView = portraitVideo;
            portraitVideo.setListener(listener);
            boolean bound = portraitVideo.bindAd(ad, ad.getPosId(), info, map, delegate, vastTag);
            if (!bound) {
                return null;
            }
        }
        return vcView;
    }
}
