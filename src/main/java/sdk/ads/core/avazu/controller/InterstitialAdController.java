package sdk.ads.core.avazu.controller;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.data.ResponseData;
import com.lanbelor.ads.avazusdk.interstitial.InterstitialAd;

import app.sdk.ads.avazu.net.loader.BannerAdCallback;
import app.sdk.ads.avazu.net.loader.BannerAdLoader;

/**
 * Fetches the creative of an Avazu interstitial from the Avazu server and hands the result to the
 * interstitial.
 */
public class InterstitialAdController {

    private final Context context;
    private final InterstitialAd interstitialAd;

    public InterstitialAdController(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    public void requestAd() {
        BannerAdLoader.getInstance().loadBanner(context, interstitialAd.getAppId(), interstitialAd.getPlacementId(),
                new BannerAdCallback<ResponseData>() {
                    @Override
                    public void onStart(@Nullable Context context) {
                    }

                    @Override
                    public void onFailure(@Nullable Context context, String msg) {
                        interstitialAd.dispatchOnAdLoadFailure(new AdError(-1, msg));
                    }

                    @Override
                    public void onSuccess(@Nullable Context context, ResponseData response) {
                        if (response == null) {
                            interstitialAd.dispatchOnAdLoadFailure(new AdError(-1, "response data is null"));
                        } else if (!response.isSuccess()) {
                            interstitialAd.dispatchOnAdLoadFailure(new AdError(-1, response.getMessage()));
                        } else if (response.getAdData() == null) {
                            interstitialAd.dispatchOnAdLoadFailure(new AdError(-1, "ad data is null"));
                        } else {
                            interstitialAd.dispatchOnAdLoadSuccess(response.getAdData().toSimpleBannerAdData());
                        }
                    }
                });
    }
}
