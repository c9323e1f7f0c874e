package app.remoteconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.file.explorer.manager.space.clean.splash.SplashScreen;
import com.google.gson.Gson;
import com.lanbelor.ads.AmberAdSdk;
import com.lanbelor.ads.data.ControllerData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.controller.AdController;
import ads.controller.BaseAdController;
import ads.manager.factory.RewardAd;
import app.AppTestCase;
import app.ad.base.BaseAdLoader;
import app.bridge.Adapters;
import app.prefs.PrefsProvider;

/**
 * The splash asks Remote Config for the bidding factors and the survey switch. Firebase is out
 * of reach here, so nothing changes; the factors it delivers (through the splash's listener) price
 * the AdMob units of the bidding placements in turn.
 */
public class RemoteConfigTest extends AppTestCase {

    @Test
    public void deliveredBiddingFactorsPriceTheAdmobUnitsOfBiddingChains() {
        PrefsProvider.getStore("app").put("start_page_visible", false);
        Robolectric.buildActivity(SplashScreen.class, intentFor(SplashScreen.class).setAction(Intent.ACTION_MAIN)).setup();
        assertArrayEquals(new double[]{1, 1, 1}, AmberAdSdk.getInstance().getGlobalConfig().getEcpmFactors(), 0);
        assertFalse(PrefsProvider.getStore("app").getBoolean("remote_config_survey_show"));

        // Remote Config delivers FB_bidding_config_v6_1 without p3, which keeps its default
        RemoteConfigManager.listener.onConfigUpdated(RemoteConfigManager.parseParams("{\"p1\":1.2,\"p2\":0.5}"));
        RewardAd placement = (RewardAd) AmberAdSdk.getInstance().getAdManagerFactory().createPopup(
                RuntimeEnvironment.getApplication(), "filemaster_ads_app", "PFM_StartPage_interstitial", Adapters.newDownloadAdapter(null));
        StringBuilder ads = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            ads.append(i == 0 ? "" : ",").append("{\"platform_id\":").append(i == 1 ? 50025 : 50002)
                    .append(",\"placement_id\":\"p").append(i).append("\",\"extra_data\":{\"ecpm\":\"2\"}}");
        }
        BaseAdLoader.applyControllerData(placement, new Gson().fromJson("{\"app_placement_id\":\"PFM_StartPage_interstitial\","
                + "\"concurrent\":\"4\",\"ad\":[" + ads + "]}", ControllerData.class));
        List<Double> prices = new ArrayList<>();
        for (AdController controller : ((app.sdk.ads.base.loader.BaseAdLoader<?>) placement.strategy).adapters) {
            prices.add(((BaseAdController) controller).getAdjustedEcpm());
        }
        assertEquals(List.of(2.4, 2.0, 1.0, 2.0), prices);
    }
}
