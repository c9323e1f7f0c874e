package ads.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.AmberAdSdkImpl;
import com.lanbelor.ads.data.ControllerData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import ads.AdServers;
import ads.admob.interstitial.AdmobInterstitialAd;
import ads.admob.interstitial.InterstitialLoadCallback;
import ads.config2.AdConfigManager;
import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.limit.AdLimitManager;
import ads.manager.factory.AdPreferences;
import ads.manager.factory.RewardAd;
import ads.uac3.value.UAC3EventManager;
import app.AppTestCase;
import app.ad.base.BaseAdLoader;
import app.bridge.Adapters;
import app.db.entity.AdImpressionInfo;
import server.adcontrol.AdControlServer;

/**
 * An ad impression is reported with its value: the eCPM upload and the revenue event reach
 * the ad-log server, and the UAC3 table keeps the impression's value; a value that the config
 * only gives later reaches the impression once the config is refreshed.
 */
public class AdAnalyticsTest extends AppTestCase {
    @Rule
    public final AdServers servers = new AdServers();
    boolean debug;

    @Before
    public void releaseBuild() {
        // a release build uses the configured ids (a test build swaps in the networks' test ids)
        debug = AmberAdSdkImpl.DEBUG;
        AmberAdSdkImpl.DEBUG = false;
    }

    @After
    public void restore() {
        AmberAdSdkImpl.DEBUG = debug;
    }

    void publishAndFetch(String unit, String placement, String ecpm) {
        servers.config.publish(AdServers.APP, "{\"controller\":[{\"app_placement_id\":\"" + unit + "\",\"concurrent\":\"2\","
                + "\"timeout\":\"3000\",\"ad\":[{\"platform_id\":50002,\"placement_id\":\"" + placement + "\","
                + "\"placement_app_id\":\"admob-app\"" + (ecpm == null ? "" : ",\"ecpm\":\"" + ecpm + "\"") + "},"
                + "{\"platform_id\":50031,\"placement_id\":\"R-M-1\",\"placement_app_id\":\"yandex-app\"}]}]}");
        Context context = AdConfigManager.getInstance().context;
        AdPreferences.saveUpdateAdDataTime(context, System.currentTimeMillis() - 3 * 3600 * 1000 - 1);
        int asked = servers.config.getRequests().size();
        AdConfigManager.getInstance().loadConfig(AdServers.APP);
        AdServers.waitFor(() -> servers.config.getRequests().size() > asked
                && AdConfigManager.getInstance().getControllerConfigs().get(unit).getConfigId().startsWith(AdServers.APP));
    }

    /** The controllers that the placement's chain is made of, from its current config. */
    static List<AdController> chain(String unit) {
        Context context = AdConfigManager.getInstance().context;
        RewardAd loader = (RewardAd) AmberAdSdk.getInstance().getAdManagerFactory()
                .createPopup(context, AdServers.APP, unit, Adapters.newDownloadAdapter(null));
        ControllerData config = AdConfigManager.getInstance().getControllerConfigs().get(unit).clone();
        BaseAdLoader.applyControllerData(loader, config);
        return ((app.sdk.ads.base.loader.BaseAdLoader<?>) loader.strategy).adapters;
    }

    /** The placement's AdMob interstitial fills and Google Mobile Ads reports its impression. */
    AdmobInterstitialAd showAdmob(String unit) {
        AdmobInterstitialAd ad = new AdmobInterstitialAd(AdConfigManager.getInstance().context, chain(unit).get(0));
        FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        new InterstitialLoadCallback(ad).onAdLoaded(new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                shown[0] = callback;
            }

            @Override
            public void setOnPaidEventListener(OnPaidEventListener listener) {
            }

            @Override
            public void show(Activity activity) {
            }
        });
        shown[0].onAdImpression();
        return ad;
    }

    List<AdControlServer.Event> uploads(String placement) {
        return servers.control.getEvents("ecpm_upload").stream()
                .filter(event -> placement.equals(event.params.get("ad_placement_id"))).collect(Collectors.toList());
    }

    static AdImpressionInfo stored(String placement) {
        for (AdImpressionInfo info : UAC3EventManager.getInstance().getEvents()) {
            if (placement.equals(info.getUnitId())) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void impressionIsUploadedWithItsConfiguredValue() {
        publishAndFetch("PFM_StartPage_interstitial", "ca-app-start", "2.5");
        showAdmob("PFM_StartPage_interstitial");
        AdServers.waitFor(() -> uploads("ca-app-start").size() == 1 && stored("ca-app-start") != null
                && !servers.control.getEvents("ecpm_user_ad_value_new").isEmpty());
        AdControlServer.Event upload = uploads("ca-app-start").get(0);
        assertEquals("2.5", upload.params.get("ad_ecpm"));
        assertEquals("50002", upload.params.get("ad_platform"));
        assertEquals("PFM_StartPage_interstitial", upload.params.get("ad_unit_id"));
        assertEquals("2.5", servers.control.getEvents("ecpm_user_ad_value_new").get(0).params.get("value"));
        assertEquals(0.0025, stored("ca-app-start").getValue(), 1e-9);
    }

    @Test
    public void aValueTheConfigGivesLaterReachesTheImpression() {
        publishAndFetch("PFM_ResultPage_Clean_interstitial", "ca-app-clean", null);
        showAdmob("PFM_ResultPage_Clean_interstitial");
        AdServers.waitFor(() -> stored("ca-app-clean") != null);
        assertEquals(0, stored("ca-app-clean").getValue(), 0);
        assertTrue(uploads("ca-app-clean").isEmpty());

        // three hours later the config is refreshed, now with the unit's eCPM
        publishAndFetch("PFM_ResultPage_Clean_interstitial", "ca-app-clean", "4");
        AdServers.waitFor(() -> uploads("ca-app-clean").size() == 1 && stored("ca-app-clean").getValue() > 0);
        assertEquals("4.0", uploads("ca-app-clean").get(0).params.get("ad_ecpm"));
        assertEquals(0.004, stored("ca-app-clean").getValue(), 1e-9);
    }

    @Test
    public void lifecycleEventsAreUploadedAndClicksCountTowardTheCap() {
        servers.control.setPolicy(AdServers.APP, "{\"click_limit\":{\"limit_status\":\"1\",\"click_limit_time\":\"60\","
                + "\"limit_count\":\"2\",\"limit_time\":\"600\",\"limit_platform\":[\"50031\"]}}");
        publishAndFetch("PFM_GuidePage_2nd_interstitial", "ca-app-guide", "1");
        Context context = AdConfigManager.getInstance().context;
        AdServers.waitFor(() -> !AdLimitManager.getInstance(context).getConfigString().isEmpty());
        boolean sampled = SamplingGate.getInstance().sampled;
        SamplingGate.getInstance().sampled = true;
        AdEventTracker tracker = ((BaseAdController) chain("PFM_GuidePage_2nd_interstitial").get(0)).getInfo();
        tracker.onAdRequest();
        tracker.onAdFilled(false);
        tracker.onAdImpression();
        tracker.onAdClick();
        SamplingGate.getInstance().sampled = sampled;
        // a sampled user's request and fill go out marked as samples; impressions and clicks always
        for (String name : new String[]{"sample_i_ad_request", "sample_i_ad_filled", "i_ad_impression", "i_ad_click"}) {
            AdServers.waitFor(() -> servers.control.getEvents().stream().anyMatch(event -> event.name.equals(name)
                    && tracker.getUniqueId().equals(event.params.get("ad_unique_id"))));
        }
        assertEquals(2, chain("PFM_GuidePage_2nd_interstitial").size());

        // the second click within the minute reaches the cap: Yandex leaves the placements' chains
        tracker.onAdClick();
        assertTrue(AdLimitManager.getInstance(context).isPlatformLimited("50031"));
        assertEquals(List.of(50002), chain("PFM_GuidePage_2nd_interstitial").stream()
                .map(AdController::getAdPlatformId).collect(Collectors.toList()));
    }
}
