/*
 * Exposes an ad's NativeAdBean, or null; NativeAdRenderer fills views only for ads implementing
 * it.
 */
package g.r.a.nativead.render;

import org.jetbrains.annotations.Nullable;

public abstract interface NativeAdProvider
{
	@Nullable
	public abstract NativeAdBean getNativeAd();
}
