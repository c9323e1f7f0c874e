package com.file.explorer.extra.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.arch.core.module.SliceComponent;

import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.TimeUnit;

import app.AppTestCase;
import app.prefs.PrefsProvider;

/**
 * The splash interstitial and the ad slots that the splash and the result pages fill through
 * the native and interstitial services. Nothing fills here (the SDK is not inited), and each
 * request ends in a failure that leaves the slot empty, so the pages go on without an ad.
 */
public class AdSlotsTest extends AppTestCase {

    @Test
    public void splashAndResultPageSlotsStayEmptyWhenNothingFills() {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                intentFor(SplashScreen.class).setAction(Intent.ACTION_MAIN)).setup().get();
        AdNativeServiceImpl natives = (AdNativeServiceImpl) SliceComponent.getDefault().getSlice(NativeAdService.class);
        AdInterstiServiceImpl interstitials = (AdInterstiServiceImpl) SliceComponent.getDefault().getSlice(InterstiAdService.class);

        // the splash goes home without an ad, and asks both services to preload for the result pages
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(splash.isAdLoaded());
        assertEquals(DashBoard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(natives.isAdReady());
        assertTrue(interstitials.isAdReady());

        // a result page asks for its placement, then shows what came (nothing)
        String placement = splash.getString(com.file.explorer.clean.R.string.PFM_ResultPage_Clean_native);
        natives.showAdWithCallback(splash, placement, false, "clean");
        interstitials.showAdWithCallback(splash, "CLEAN", false, "clean");
        assertNull(natives.getNativeAd(placement, "clean"));
        assertFalse(interstitials.canShowInterstitial("CLEAN", "clean"));
        interstitials.showInterstitial(splash, "CLEAN", "clean");
        assertNull(shadowOf(splash).getNextStartedActivity());
        natives.releaseAd();
        interstitials.releaseAd();
        assertTrue(natives.nativeAdMap.isEmpty() && interstitials.interstitialAdMap.isEmpty());
    }
}
