package com.lanbelor.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.file.explorer.manager.space.clean.splash.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ads.AdPlatform;
import app.AppTestCase;
import app.init.InitError;
import app.init.InitResultListener;

/**
 * ExtraModule starts the maker's ad SDK with its eight platforms; each starts once and the
 * SDK reports the result once all have answered. The platforms that need an app key answer that
 * it is missing; the others start.
 */
public class AdSdkStartTest extends AppTestCase {

    @Test
    public void extraModuleStartsEveryPlatformOnceAndReports() {
        AmberAdSdkImpl sdk = (AmberAdSdkImpl) AmberAdSdk.getInstance();
        Set<AdPlatform> platforms = new LinkedHashSet<>(sdk.getAdPlatformCreators().values());
        assertEquals(8, platforms.size());

        final List<List<Integer>> results = new ArrayList<>();
        sdk.mInitialConfig.adListener = new InitResultListener() {
            @Override
            public void onInitFailed(int platformId, @NonNull InitError error) {
            }

            @Override
            public void onInitRetry(int platformId) {
            }

            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitResult(@NonNull List<Integer> successIds, @NonNull List<Integer> failedIds,
                                     @NonNull List<InitError> failures) {
                results.add(successIds);
                results.add(failedIds);
            }
        };
        // AppLovin (test mode) starts its SDK with the first activity, as the launcher creates it.
        Robolectric.buildActivity(SplashScreen.class, intentFor(SplashScreen.class)).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
        Collections.sort(results.get(0));
        Collections.sort(results.get(1));
        assertEquals(Arrays.asList(50001, 50002, 50025, 50027, 50031), results.get(0));
        assertEquals(Arrays.asList(50003, 50021, 50033), results.get(1));
        assertNotNull(sdk.getInitialConfig());
    }
}
