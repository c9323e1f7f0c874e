/*
 * Wraps the SDK's InterstitialAd for the interstitial base class. The constructor calls onPrepare,
 * which creates the SDK ad and attaches a listener that forwards SDK events to the inherited
 * loadListener and interactionListener. isReady and showInternal delegate to that SDK object, so
 * onPrepare must have run before either is called. releaseResources destroys the SDK object and
 * then notifies listeners.
 */
package app.ads.avazu;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.avazusdk.base.Ad;
import com.lanbelor.ads.avazusdk.base.AdError;
import com.lanbelor.ads.avazusdk.base.AdListener;
import com.lanbelor.ads.avazusdk.interstitial.InterstitialAd;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import ad.common.AdLogger;
import app.ads.base.AbstractInterstitialAd;

public class AvazuInterstitialAd extends AbstractInterstitialAd {

    public static final String TAG = "AvazuInterstitialAd：";
    public InterstitialAd interstitialAd;

    public AvazuInterstitialAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
        // Runs here so interstitialAd is non-null before isReady, showInternal or releaseResources
        // can be called.
        onPrepare();
    }

    @Override
    public boolean isReady() {
        return interstitialAd.isLoaded();
    }

    @Override
    public void releaseResources() {
        AdLogger.debug(TAG + "destroy");
        // onPrepare is not rerun after destroy, so the destroyed SDK object stays in the field.
        interstitialAd.destroy();
        notifyListeners();
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(
                TAG + "initAd==>ExampleAppId " + amberAppId + " ExampleAdUnitId " + amberPlacementId
                        + " SdkAppId " + sdkAppId + " SdkPlacementId " + sdkPlacementId);
        // The SDK gets the app context from AbstractAd rather than the constructor's context, with
        // amberAppId as the app id and sdkPlacementId as the placement.
        interstitialAd = new InterstitialAd(AbstractAd.getAppContext(), amberAppId, sdkPlacementId);
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdRequest(Ad ad) {
                // Each SDK request is forwarded to the load listener as onAdImpression.
                loadListener.onAdImpression(AvazuInterstitialAd.this);
            }

            @Override
            public void onAdLoadSuccess(Ad ad) {
                // loadHandled lets success and failure report at most once between them; whichever
                // SDK callback comes first wins and later ones are dropped.
                if (!loadHandled) {
                    loadHandled = true;
                    loadListener.onAdTapped(AvazuInterstitialAd.this);
                }
            }

            @Override
            public void onAdLoadFailure(Ad ad, AdError avazuError) {
                if (!loadHandled) {
                    loadHandled = true;
                    // The SDK error's code and message are copied into an AdError2 tied to this
                    // ad.
                    loadListener.onAdErrorOccurred(AvazuInterstitialAd.this, AdError2.create(AvazuInterstitialAd.this, avazuError.getErrorCode(), avazuError.getErrorMessage()));
                }
            }

            @Override
            public void onAdShow(Ad ad) {
                // SDK show is reported as interactionListener.onAdClosed, and SDK close below as
                // onAdLoaded.
                interactionListener.onAdClosed(AvazuInterstitialAd.this);
            }

            @Override
            public void onAdClose(Ad ad) {
                interactionListener.onAdLoaded(AvazuInterstitialAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                interactionListener.onAdClicked(AvazuInterstitialAd.this);
            }

        });
    }


    @Override
    public void showInternal(@NonNull Activity activity) {
        interstitialAd.show();
    }
}
