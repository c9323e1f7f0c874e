/*
 * Wraps AppLovin's interstitial dialog, but here the dialog is built only when a load succeeds,
 * using the context given to the constructor. The load listener, created in the constructor,
 * latches the first result through loadHandled. On success it stores the ad, builds a dialog whose
 * display, hide and click events go to interactionListener, and then tells loadListener. isReady
 * checks only that an ad is stored. showInternal either renders that ad or reports an "Ad is null"
 * failure when no dialog exists.
 */
package ad.applovin.interstitial;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

import app.ads.base2.AbstractAd;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base.AbstractInterstitialAd;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppLovinInterstitial extends AbstractInterstitialAd {
    /**
     * ad and dialog are both set in adReceived; before a successful load both are null.
     */
    public AppLovinAd ad;
    public final AppLovinAdLoadListener adLoadListener;
    public final String adToken;
    public AppLovinInterstitialAdDialog dialog;

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public boolean isReady() {
        // If adReceived delivers a null ad, ad stays null and this returns false even though the
        // load was latched as handled.
        return this.ad != null;
    }

    public AppLovinInterstitial(@NotNull Context context, @NotNull AdController ownerController, @NotNull String adToken) {
        super(context, ownerController);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ownerController, "ownerController");
        Intrinsics.checkNotNullParameter(adToken, "adToken");
        this.adToken = adToken;
        // Built here rather than as a field initializer because it captures the constructor's
        // context parameter for creating the dialog later.
        this.adLoadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(@Nullable AppLovinAd ad) {
                if (!AppLovinInterstitial.this.loadHandled) {
                    AppLovinInterstitial.this.loadHandled = true;
                    AppLovinInterstitial.this.ad = ad;
                    // The SDK instance comes from the application context, but the dialog itself
                    // uses the context passed to the constructor.
                    AppLovinInterstitialAdDialog alertDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AbstractAd.getAppContext()), context);
                    alertDialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(@Nullable AppLovinAd ad) {
                            // Display is forwarded as onAdClosed and hide as onAdLoaded, with the
                            // names taken as they stand.
                            AppLovinInterstitial.this.interactionListener.onAdClosed(AppLovinInterstitial.this);
                        }

                        @Override
                        public void adHidden(@Nullable AppLovinAd ad) {
                            AppLovinInterstitial.this.interactionListener.onAdLoaded(AppLovinInterstitial.this);
                        }
                    });
                    alertDialog.setAdClickListener(new AppLovinAdClickListener() {
                        @Override
                        public final void adClicked(AppLovinAd appLovinAd) {
                            AppLovinInterstitial.this.interactionListener.onAdClicked(AppLovinInterstitial.this);
                        }
                    });
                    // The dialog is published only after both listeners are attached, so
                    // showInternal never sees a dialog without them.
                    AppLovinInterstitial.this.dialog = alertDialog;
                    // Success is reported only after ad and dialog are both set, so a listener
                    // that reacts by calling isReady and then showing finds both in place.
                    AppLovinInterstitial.this.loadListener.onAdTapped(AppLovinInterstitial.this);
                }
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!AppLovinInterstitial.this.loadHandled) {
                    AppLovinInterstitial.this.loadHandled = true;
                    // The integer code also becomes the message text; for example, 5 gives "5".
                    AppLovinInterstitial.this.loadListener.onAdErrorOccurred(AppLovinInterstitial.this, AdError2.create(AppLovinInterstitial.this, errorCode, String.valueOf(errorCode)));
                }
            }
        };
        // onPrepare is empty in this class, so all listener setup happens in adReceived.
        onPrepare();
    }

    @Override
    public void showInternal(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = this.dialog;
        // A null dialog means no successful load has been handled, either because none arrived or
        // because a failure came first; that case is reported through onAdFailed.
        if (appLovinInterstitialAdDialog != null) {
            appLovinInterstitialAdDialog.showAndRender(this.ad);
            return;
        }
        this.interactionListener.onAdFailed(this, AdError2.ofAd(this, "Ad is null"));
    }
}
