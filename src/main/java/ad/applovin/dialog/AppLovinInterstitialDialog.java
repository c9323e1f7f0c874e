/*
 * Adapts AppLovin's interstitial dialog to AbstractInterstitialAd using one dialog created in the
 * constructor from the app-wide SDK instance. onPrepare wires that dialog's display, hide and
 * click callbacks to interactionListener. adLoadListener stores the received AppLovinAd and
 * reports only the first load result to loadListener, guarded by loadHandled. showInternal renders
 * the stored ad in the dialog, and isReady requires both a stored ad and a true result from
 * PinkiePie.DianePieNull().
 */
package ad.applovin.dialog;

import android.app.Activity;
import android.content.Context;

import com.PinkiePie;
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

public final class AppLovinInterstitialDialog extends AbstractInterstitialAd {
    public AppLovinAd ad;
    /**
     * The loadHandled latch lets the first of adReceived or failedToReceiveAd win; any later
     * callback leaves ad and both listeners untouched.
     */
    public final AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {
        @Override
        public void adReceived(@Nullable AppLovinAd ad) {
            if (!AppLovinInterstitialDialog.this.loadHandled) {
                AppLovinInterstitialDialog.this.loadHandled = true;
                AppLovinInterstitialDialog.this.ad = ad;
                AppLovinInterstitialDialog.this.loadListener.onAdTapped(AppLovinInterstitialDialog.this);
            }
        }

        @Override
        public void failedToReceiveAd(int t) {
            if (!AppLovinInterstitialDialog.this.loadHandled) {
                AppLovinInterstitialDialog.this.loadHandled = true;
                // The SDK supplies only an integer here, so it serves as both code and message;
                // for example, code 5 yields the message "5".
                AppLovinInterstitialDialog.this.loadListener.onAdErrorOccurred(AppLovinInterstitialDialog.this, AdError2.create(AppLovinInterstitialDialog.this, t, String.valueOf(t)));
            }
        }
    };
    public final AppLovinInterstitialAdDialog dialog;

    @Override
    public void loadAd() {
    }

    @Override
    public void onPrepare() {
        this.dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(@Nullable AppLovinAd ad) {
                // Display is reported through onAdClosed, and the hide callback below reports
                // onAdLoaded; each event is forwarded on every call, with no latch.
                AppLovinInterstitialDialog.this.interactionListener.onAdClosed(AppLovinInterstitialDialog.this);
            }

            @Override
            public void adHidden(@Nullable AppLovinAd ad) {
                AppLovinInterstitialDialog.this.interactionListener.onAdLoaded(AppLovinInterstitialDialog.this);
            }
        });
        this.dialog.setAdClickListener(new AppLovinAdClickListener() {
            @Override
            public final void adClicked(AppLovinAd appLovinAd) {
                AppLovinInterstitialDialog.this.interactionListener.onAdClicked(AppLovinInterstitialDialog.this);
            }
        });
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public boolean isReady() {
        // With no stored ad the method returns false at once, without calling DianePieNull.
        if (this.ad != null) {
            AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = this.dialog;
            // Throws if dialog is null; the message names it "mInterstitialAd".
            Intrinsics.checkNotNullExpressionValue(appLovinInterstitialAdDialog, "mInterstitialAd");
            if (PinkiePie.DianePieNull()) {
                return true;
            }
        }
        return false;
    }

    public AppLovinInterstitialDialog(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(ownerController, "ownerController");
        // The dialog uses the application context, not the caller's context, and has to exist
        // before onPrepare attaches listeners to it.
        this.dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(AbstractAd.getAppContext()), AbstractAd.getAppContext());
        onPrepare();
    }

    @Override
    public void showInternal(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        AppLovinInterstitialAdDialog appLovinInterstitialAdDialog = this.dialog;
        // this.ad stays null until adReceived runs, and isReady is the check that it has been
        // stored.
        appLovinInterstitialAdDialog.showAndRender(this.ad);
    }
}
