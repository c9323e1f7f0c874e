package com.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import com.sdk.imp.IncentiveVideoPlayActivity;
import server.housead.HouseAdServer;

/**
 * The in-house ad SDK (com.sdk.api) against its house-ad server: a native ad fills from the
 * server, reports its view once it is seen and its click once, and the click opens the app's store
 * page with the campaign's referrer; a VAST campaign's incentive video loads and shows.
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

    @Test
    public void incentiveVideoOfAVastCampaignLoadsAndShows() {
        // the video's bytes are the server's image: Robolectric plays none
        server.addAd("4011", "Cleaner Video", "com.example.video", 2, "<VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
                + "<AdTitle>Cleaner Video</AdTitle><Creatives><Creative><Linear><Duration>00:00:15</Duration>"
                + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">" + server.getBaseUrl()
                + "/img/1_cover.png</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>", 0);
        IncentiveVideoAd ad = new IncentiveVideoAd(RuntimeEnvironment.getApplication(), "4011");
        List<Integer> results = new ArrayList<>();
        ad.setIncentiveVideoAdListener(new IncentiveVideoAd.IncentiveVideoAdListener() {
            @Override
            public void onAdLoaded(int adHeight) {
                results.add(0);
            }

            @Override
            public void onAdLoadFailed(int resultCode) {
                results.add(resultCode);
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onViewShowFail(String msg) {
            }
        });
        ad.load();
        waitUntil(() -> !results.isEmpty());
        assertEquals(List.of(0), results);

        assertTrue(ad.show());
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IncentiveVideoPlayActivity.class.getName(), play.getComponent().getClassName());
    }
}
