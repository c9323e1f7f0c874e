/*
 * Defines a binder that attaches a native ad wrapper's source and its asset views to a root view
 * group. create picks the concrete binder from the wrapper's source type.
 */
package ad.nativebind

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import kotlin.jvm.JvmStatic

internal abstract class NativeAdBinder {
    abstract val rootView: ViewGroup

    abstract fun bindNativeAd(source: NativeAdWrapper)

    abstract fun bindHeadline(view: View?)
    abstract fun bindIcon(view: View?)
    abstract fun bindBody(view: View?)
    abstract fun bindMedia(view: MediaView?)
    abstract fun bindCallToAction(view: View?)

    companion object {
        @JvmStatic
        fun create(wrapper: NativeAdWrapper?, context: Context): NativeAdBinder? {
            if (null == wrapper) return null
            val ad = wrapper.getSource()
            // The view is created before the type check, so a non-NativeAd source still gets a
            // view built and then returns null. create does not call bindNativeAd.
            val view = wrapper.createView(context)

            if (ad is NativeAd) {
                // The wrapper's view must be a NativeAdView, or this cast throws.
                return NativeAdViewBinder2(view as NativeAdView)
            }

            return null
        }
    }
}
