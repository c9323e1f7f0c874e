/*
 * Implements the binder on a Google Mobile Ads NativeAdView and forwards each call to the matching
 * setter, so the SDK is told which views hold the headline, icon, body, media and call to action.
 * rootView is the NativeAdView itself.
 */
package ad.nativebind

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

internal class NativeAdViewBinder2(private val nativeAdView: NativeAdView) : NativeAdBinder() {
    override val rootView: ViewGroup
        get() = nativeAdView

    override fun bindNativeAd(source: NativeAdWrapper) {
        // Throws ClassCastException if the wrapper's source is not a NativeAd.
        // NativeAdBinder.create returns this binder only for NativeAd sources.
        nativeAdView.setNativeAd(source.getSource() as NativeAd)
    }

    override fun bindHeadline(view: View?) {
        nativeAdView.setHeadlineView(view)
    }

    override fun bindIcon(view: View?) {
        nativeAdView.setIconView(view)
    }

    override fun bindBody(view: View?) {
        nativeAdView.setBodyView(view)
    }

    override fun bindMedia(view: MediaView?) {
        nativeAdView.setMediaView(view)
    }

    override fun bindCallToAction(view: View?) {
        nativeAdView.setCallToActionView(view)
    }
}
