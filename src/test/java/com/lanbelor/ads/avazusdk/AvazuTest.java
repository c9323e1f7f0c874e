package com.lanbelor.ads.avazusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.nativeads.NativeAd;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ads.AdServers;
import app.AppTestCase;
import app.ad.click.AdClickHandler;
import server.avazu.AvazuServer;

/**
 * Avazu: a native ad comes from the Avazu server; a click opens the ad's tracking link in a
 * hidden browser, whose redirect to the store is handed to the Play Store.
 */
public class AvazuTest extends AppTestCase {
    @Rule
    public final AdServers servers = new AdServers();
    final Context context = RuntimeEnvironment.getApplication();

    List<String> load(NativeAd ad) {
        List<String> events = new ArrayList<>();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdRequest(Ad ad) {
                events.add("request");
            }

            @Override
            public void onAdLoadSuccess(Ad ad) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadFailure(Ad ad, AdError error) {
                events.add("failed: " + error.getErrorMessage());
            }

            @Override
            public void onAdShow(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                events.add("clicked");
            }

            @Override
            public void onAdClose(Ad ad) {
            }
        });
        ad.loadAd();
        AdServers.waitFor(() -> events.size() == 2);
        return events;
    }

    @Test
    public void nativeAdLoadsAndItsClickEndsInTheStore() throws Exception {
        servers.avazu.addCampaign("av-native", new AvazuServer.Campaign("Booster", "Speeds up your phone", "Install",
                "market://details?id=com.example.booster"));
        NativeAd ad = new NativeAd(context, "amber_avazu_app", "av-native", null);
        assertEquals(List.of("request", "loaded"), load(ad));
        assertEquals("Booster", ad.getNativeAdData().getTitle());

        View view = new View(context);
        ad.registerViewForInteraction(view, null);
        view.performClick();
        WebView browser = null;
        for (SoftReference<WebView> reference : AdClickHandler.webViews) {
            browser = reference.get();
        }
        String clickUrl = shadowOf(browser).getLastLoadedUrl();
        assertTrue(clickUrl.contains("&clickid="));
        // the browser follows the tracking link to the campaign's store page
        HttpURLConnection connection = (HttpURLConnection) new URL(clickUrl).openConnection();
        connection.setInstanceFollowRedirects(false);
        String landing = connection.getHeaderField("Location");
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, landing));
        assertEquals(landing, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(List.of("av-native/Booster"), servers.avazu.getClicks());

        assertEquals(List.of("request", "failed: no fill"), load(new NativeAd(context, "amber_avazu_app", "av-other", null)));
    }
}
