package app.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.gson.Gson;
import com.lanbelor.ads.data.ControllerData;
import com.sdk.api.InterstitialAd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.admob.AdmobAdLoader;
import ads.admob.interstitial.AdmobInterstitialAd;
import ads.admob.interstitial.InterstitialLoadCallback;
import ads.controller.AdController;
import ads.error.AdError2;
import ads.manager.factory.RewardAd;
import ads.manager.factory.RewardAdWrapper;
import app.AppTestCase;
import app.ads.base.AbstractAdBase;
import app.ads.base.AdLifecycleListener2;
import app.ads.flow.FlowAdLoader;
import network.admixer.AdmixerAd;
import network.admixer.interstitial.AdmixerInterstitialAd;

/**
 * A placement's config becomes a chain of controllers made by the networks' adapters; the
 * chain's matcher turns the networks' answers into one ad (or one error) for the app, and keeps a
 * late AdMob/Facebook fill for the next placement of the same type.
 */
public class AdChainTest extends AppTestCase {
    final Context context = RuntimeEnvironment.getApplication();
    final List<Object> loaded = new ArrayList<>();

    /** An interstitial placement as the splash makes it, with the config the server gave it. */
    RewardAdWrapper placement(String unit) {
        RewardAdWrapper wrapper = new RewardAdWrapper(context, "filemaster_ads_app", unit, new AdLifecycleListener2() {
            @Override
            public void onAdLoaded(AbstractAdBase ad) {
                loaded.add(ad);
            }

            @Override
            public void onAdShow(AbstractAdBase ad) {
            }

            @Override
            public void onAdClose(AbstractAdBase ad) {
            }

            @Override
            public void onAdClicked(AbstractAdBase ad) {
            }

            @Override
            public void onAdRequest(AbstractAdBase ad) {
            }

            @Override
            public void onError(String error) {
                loaded.add(error);
            }
        });
        String json = "{\"app_placement_id\":\"" + unit + "\",\"concurrent\":\"2\",\"timeout\":\"3000\",\"ad\":["
                + "{\"platform_id\":50002,\"placement_id\":\"ca-app-1\",\"placement_app_id\":\"admob\"},"
                + "{\"platform_id\":50025,\"placement_id\":\"4008\",\"placement_app_id\":\"admixer\"},"
                + "{\"platform_id\":50010,\"data\":{\"jump_link\":\"market://details?id=x\"}}]}";
        BaseAdLoader.applyControllerData((BaseAdLoader) wrapper.adManager, new Gson().fromJson(json, ControllerData.class));
        return wrapper;
    }

    static List<AdController> chainOf(RewardAdWrapper wrapper) {
        return ((app.sdk.ads.base.loader.BaseAdLoader<?>) ((RewardAd) wrapper.adManager).strategy).adapters;
    }

    static void noFill(AdmobInterstitialAd ad) {
        new InterstitialLoadCallback(ad).onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
    }

    @Test
    public void whenEveryNetworkFailsTheAppGetsOneErrorWithAllAnswers() {
        List<AdController> chain = chainOf(placement("PFM_StartPage_interstitial"));
        assertEquals(List.of(AdmobAdLoader.class, AdmixerAd.class, FlowAdLoader.class),
                List.of(chain.get(0).getClass(), chain.get(1).getClass(), chain.get(2).getClass()));
        noFill(new AdmobInterstitialAd(context, chain.get(0)));
        InterstitialAd.handleLoadFailed(new AdmixerInterstitialAd(context, chain.get(1)).interstitialAd, 113);
        assertTrue(loaded.isEmpty());
        chain.get(2).getEventListener().onAdErrorOccurred(chain.get(2), AdError2.create(chain.get(2), 3, "no flow"));
        assertEquals(List.of("No fill.#113#no flow"), loaded);
    }

    @Test
    public void theFirstFillServesAndALateAdmobFillServesTheNextPlacement() {
        RewardAdWrapper first = placement("PFM_StartPage_interstitial");
        List<AdController> chain = chainOf(first);
        AdmixerInterstitialAd house = new AdmixerInterstitialAd(context, chain.get(1));
        InterstitialAd.handleLoaded(house.interstitialAd);
        assertEquals(List.of(house), loaded);
        assertTrue(first.adManager.isReady());

        // AdMob fills after the house ad was taken: the next interstitial placement gets it at once
        AdmobInterstitialAd late = new AdmobInterstitialAd(context, chain.get(0));
        new InterstitialLoadCallback(late).onAdLoaded(new com.google.android.gms.ads.interstitial.InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback) {
            }

            @Override
            public void setOnPaidEventListener(com.google.android.gms.ads.OnPaidEventListener listener) {
            }

            @Override
            public void show(android.app.Activity activity) {
            }
        });
        assertEquals(1, loaded.size());
        RewardAdWrapper next = placement("PFM_ResultPage_Clean_interstitial");
        assertSame(late, loaded.get(1));
        assertTrue(next.adManager.isReady());
    }
}
