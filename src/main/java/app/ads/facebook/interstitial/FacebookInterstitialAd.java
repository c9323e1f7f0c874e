/*
 * Wraps a Facebook Audience Network InterstitialAd in the app's interstitial base class. The
 * constructor stores the bid token and calls onPrepare, which builds the SDK ad and a load-config
 * builder carrying a listener. That listener forwards SDK callbacks to the base class's
 * loadListener, interactionListener and tracker. A request only starts through loadWithBid, and
 * the loadHandled flag lets only the first of onAdLoaded or onError reach loadListener. isReady
 * and showInternal pass straight to the SDK ad, and releaseResources destroys it unless the
 * settings mark it reusable.
 */
package app.ads.facebook.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.PinkiePie;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import ads.controller.AdController;
import ads.error.AdError2;
import ads.placement.PlacementIdResolver;
import app.ads.base.AbstractInterstitialAd;
import ad.common.AdLogger;
import ads.ecpm.EcpmReporter;
import ads.uac3.value.UAC3EventManager;
import app.ads.stats.AdTrackProvider;
import app.ads.stats.AdTrackRecorder;

/**
 * Instances of this class represent interstitial ads from Facebook Audience Network.
 *
 */
public class FacebookInterstitialAd extends AbstractInterstitialAd implements AdTrackProvider {

    /**
     * Prefix put in front of every log line written by this class.
     */
    public static final String TAG = "FacebookInterstitialAd：";

    /**
     * Created by onPrepare during construction, so it is set once the constructor returns.
     */
    public InterstitialAd interstitialAd;

    /**
     * Builder that already holds the listener; startLoad adds the bid to it and builds it.
     */
    @NonNull
    public InterstitialAd.InterstitialAdLoadConfigBuilder loadConfigBuilder;

    /**
     * Used only to choose the placement ID in onPrepare; loadWithBid passes its own token to the
     * load.
     */
    @Nullable
    public String bidToken;

    public FacebookInterstitialAd(@NonNull Context context,
                                  @NonNull AdController adController) {
        this(context, adController, null);
    }

    /**
     * The token must be stored before onPrepare runs, because onPrepare reads it to resolve the
     * placement ID.
     */
    public FacebookInterstitialAd(@NonNull Context context,
                                  @NonNull AdController adController,
                                  @Nullable String bidToken) {
        super(context, adController);
        this.bidToken = bidToken;
        onPrepare();
    }

    /**
     * The only way to start a request, since loadAd does nothing.
     */
    public void loadWithBid(@NonNull String bidToken) {
        startLoad(bidToken);
    }

    @Override
    public void onPrepare() {
        AdLogger.debug(TAG + "initAd");
        // PlacementIdResolver picks the ID from the configured placement, the bid token and the
        // test placement.
        interstitialAd = new InterstitialAd(getAppContext(), PlacementIdResolver.resolvePlacementId(sdkPlacementId, bidToken, sdkTestPlacementId));
        AdLogger.info(TAG + "placementId = " + sdkPlacementId);
        loadConfigBuilder =  interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onAdClicked(Ad ad) {
                        FacebookInterstitialAd.this.interactionListener.onAdClicked(FacebookInterstitialAd.this);
                        FacebookInterstitialAd.this.tracker.onAdClicked(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Only the first load outcome is reported; a later onAdLoaded or onError
                        // after either one is ignored.
                        if (!FacebookInterstitialAd.this.loadHandled) {
                            FacebookInterstitialAd.this.loadHandled = true;
                            FacebookInterstitialAd.this.loadListener.onAdTapped(FacebookInterstitialAd.this);
                            FacebookInterstitialAd.this.tracker.onAdFilled(FacebookInterstitialAd.this);
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (!FacebookInterstitialAd.this.loadHandled) {
                            FacebookInterstitialAd.this.loadHandled = true;
                            // The SDK error code and message are copied into an AdError2 for the
                            // load listener.
                            FacebookInterstitialAd.this.loadListener.onAdErrorOccurred(
                                    FacebookInterstitialAd.this,
                                    AdError2.create(FacebookInterstitialAd.this, adError.getErrorCode(), adError.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }


                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        FacebookInterstitialAd.this.interactionListener.onAdClosed(FacebookInterstitialAd.this);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // The impression callback sends onAdClosed to the interaction listener,
                        // then records the impression, uploads eCPM and adds a UAC3 event.
                        FacebookInterstitialAd.this.interactionListener.onAdClosed(FacebookInterstitialAd.this);
                        FacebookInterstitialAd.this.tracker.onAdImpression(FacebookInterstitialAd.this);
                        EcpmReporter.resolveAndUploadEcpm(FacebookInterstitialAd.this);
                        UAC3EventManager.getInstance().addEvent(FacebookInterstitialAd.this);
                    }

                });

    }

    @Override
    public void loadAd() {
        // do nothing here
    }

    private void startLoad(String bidToken) {
        AdLogger.debug(TAG + "loadAd");
        // A null or empty token leaves the builder without a bid.
        if (!TextUtils.isEmpty(bidToken)) {
            loadConfigBuilder.withBid(bidToken);
        }
        // The load listener is told before the request and the tracker after it.
        loadListener.onAdImpression(this);
        InterstitialAd ad = interstitialAd;
        loadConfigBuilder.build();
        PinkiePie.DianePie();
        tracker.onRequestStarted(this);
    }

    @Override
    public boolean isReady() {
        // Ready only while the SDK reports a loaded ad.
        return interstitialAd.isAdLoaded();
    }

    @Override
    public void showInternal(@NonNull Activity activity) {
        // The activity argument is not used; the SDK ad shows itself.
        interstitialAd.show();
    }

    @Override
    @Nullable
    public AdTrackRecorder getRecorder() {
        return this.tracker;
    }

    @Override
    public void releaseResources() {
        // Reusable ads are kept alive for a later use; listeners are notified in both cases.
        if (!getSettings().isReusable()) {
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
        }
        notifyListeners();
    }
}
