package com.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.AdServers;
import app.AppTestCase;
import server.housead.HouseAdServer;

/**
 * The in-house ad SDK (com.sdk.api) against its house-ad server: a native ad fills from the
 * server, reports its view once it is seen and its click once, and the click opens the app's store
 * page with the campaign's referrer.
 */
public class HouseAdTest extends AppTestCase {
    HouseAdServer server;

    @Before
    public void startServer() throws Exception {
        server = new HouseAdServer(0);
        server.start();
        // the SDK's setting for its server (the Admixer adapter sets the public one at start)
        Const.BASE_URL = server.getBaseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static List<Object> load(NativeAd ad) {
        List<Object> results = new ArrayList<>();
        ad.setListener(new NativeAd.NativeListener() {
            @Override
            public void onAdLoaded(NativeAd loaded) {
                results.add(loaded);
            }

            @Override
            public void onFailed(int code) {
                results.add(code);
            }
        });
        ad.load();
        AdServers.waitFor(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void nativeAdFillsAndReportsItsViewAndClick() {
        int id = server.addAd("4008", "Cleaner Pro", "com.example.cleaner", 1.5, "", 0);
        NativeAd ad = new NativeAd("4008");
        assertSame(ad, load(ad).get(0));
        assertEquals("Cleaner Pro", ad.getTitle());
        assertEquals(1.5f, ad.getPrice(), 0);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity page = controller.get();
        TextView view = new TextView(page);
        view.setText(ad.getTitle());
        page.setContentView(view);
        controller.start().resume().visible();
        // the window manager tells the page that it shows (Robolectric leaves that out)
        page.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ad.registerViewForInteraction(view);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        AdServers.waitFor(() -> server.getHits("view").size() == 1);
        assertEquals("com.file.explorer.manager.space.clean", server.getHits("view").get(0).params.get("bud"));

        view.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.cleaner&referrer=utm_source%3Dhouse%26utm_campaign%3D" + id,
                store.getDataString());
        AdServers.waitFor(() -> server.getHits("click").size() == 1);
        // a placement without campaigns answers no fill (after the click's reports went out)
        assertEquals(List.of(113), load(new NativeAd("4009")));
        assertEquals(1, server.getHits("click").size());
    }
}
