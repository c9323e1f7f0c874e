/*
 * Wraps a Google Mobile Ads app-open ad for its owning controller. The constructor builds the load
 * and full-screen callbacks once. The first load result decides the outcome: on success the ad is
 * stored and the full-screen callback is attached to it. isReady and showInternal both check the
 * stored ad and the shared privacy gate, so a loaded ad is still held back while the gate refuses.
 */
package app.ads.admob.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanbelor.ads.admob.utils.AdMobClickMonitor;

import org.jetbrains.annotations.NotNull;

import app.ads.common.PersonalizedAdGate;
import ads.controller.AdController;
import ads.error.AdError2;
import app.ads.base.AbstractInterstitialAd;

public final class AdMobAppOpenAd extends AbstractInterstitialAd {

    /**
     * Stays null until the first successful load; isReady and showInternal both depend on it.
     */
    public AppOpenAd appOpenAd;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Built with this ad as owner, so its log lines name this class; until setPersonalized(true)
     * the gate allows every check.
     */
    public final PersonalizedAdGate<AppOpenAd> gate = new PersonalizedAdGate<>(this);


    public AdMobAppOpenAd(@NotNull Context context, @NotNull AdController ownerController) {
        super(context, ownerController);
        // Must run in the constructor, since both callback fields are null until onPrepare assigns
        // them.
        onPrepare();
    }

    @Override
    public void loadAd() {
    }
    
    @Override
    public boolean isReady() {
        // False while no ad has loaded (the null test short-circuits before any privacy check) or
        // while the gate refuses.
        return gate.canShowAd(appOpenAd);
    }

    @Override
    public void releaseResources() {
        notifyListeners();
    }

    @Override
    public void onPrepare() {
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(@NotNull AppOpenAd ad) {
                // 只处理第一次加载结果
                if (!AdMobAppOpenAd.this.loadHandled) {
                    // Both load callbacks read and set the same loadHandled flag, so only the
                    // first result counts; a failure arriving after a success changes nothing.
                    AdMobAppOpenAd.this.loadHandled = true;

                    // The full-screen callback is attached before the ad is stored, so any later
                    // show reports through the callbacks below.
                    ad.setFullScreenContentCallback(fullScreenCallback);
                    AdMobAppOpenAd.this.appOpenAd = ad;
                    // Success is reported to loadListener through onAdTapped, then the tracker
                    // records the fill.
                    AdMobAppOpenAd.this.loadListener.onAdTapped(AdMobAppOpenAd.this);
                    AdMobAppOpenAd.this.tracker.onAdFilled(AdMobAppOpenAd.this);
                }
            }

            @Override
            public void onAdFailedToLoad(@NotNull LoadAdError error) {
                // 只处理第一次加载结果
                if (!AdMobAppOpenAd.this.loadHandled) {
                    AdMobAppOpenAd.this.loadHandled = true;

                    // The SDK code and message are wrapped in AdError2; appOpenAd stays null, so
                    // isReady keeps returning false.
                    AdMobAppOpenAd.this.loadListener.onAdErrorOccurred
                            (AdMobAppOpenAd.this, AdError2.create(AdMobAppOpenAd.this,
                                    error.getCode(),
                                    error.getMessage()));
                }
            }
        };

        fullScreenCallback  = new FullScreenContentCallback() {

            // Created on the first show and released when the ad is dismissed.
            public AdMobClickMonitor clickMonitor = null;

            /**
             * 通知广告被点击
             */
            public final void notifyClicked() {
                AdMobAppOpenAd.this.interactionListener.onAdClicked(AdMobAppOpenAd.this);
            }

            /** Called when full screen content is dismissed. */
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal is forwarded to interactionListener as onAdLoaded before the click
                // monitor is released.
                AdMobAppOpenAd.this.interactionListener.onAdLoaded(AdMobAppOpenAd.this);
                if (clickMonitor != null) {
                    clickMonitor.release();
                }
            }

            /** Called when fullscreen content failed to show. */
            @Override
            public void onAdFailedToShowFullScreenContent(@NotNull AdError adError) {
                AdMobAppOpenAd.this.interactionListener.onAdFailed(AdMobAppOpenAd.this,
                        AdError2.create(AdMobAppOpenAd.this,
                        adError.getCode(), adError.getMessage()));
            }

            /** Called when fullscreen content is shown. */
            @Override
            public void onAdShowedFullScreenContent() {
                if (clickMonitor == null) {
                    // Created at most once per callback instance; notifyClicked is its callback,
                    // which forwards to interactionListener.onAdClicked.
                    clickMonitor = new AdMobClickMonitor(this::notifyClicked);
                }
            }

            /** Called when fullscreen content impression occurs */
            @Override
            public void onAdImpression() {
                // Impressions are forwarded as onAdClosed and then counted by the tracker.
                AdMobAppOpenAd.this.interactionListener.onAdClosed(AdMobAppOpenAd.this);
                AdMobAppOpenAd.this.tracker.onAdImpression(AdMobAppOpenAd.this);
            }
        };
    }

    @Override
    public void showInternal(@NotNull Activity activity) {
        // The gate is checked again at show time, so a refusal arising after isReady still blocks
        // the show.
        gate.runIfAllowed(() -> {
                    AppOpenAd ad = appOpenAd;
                    // If no ad has loaded, the allowed branch does nothing and no listener hears
                    // about it.
                    if (ad != null) {
                        ad.show(activity); //回调在FullScreenCallback在
                    }
                },
                () -> {
                    // A privacy refusal is reported as a show failure with code -1 and a fixed
                    // message.
                    AdMobAppOpenAd.this.interactionListener.onAdFailed(AdMobAppOpenAd.this,
                            AdError2.create(AdMobAppOpenAd.this,-1,"No Match Privacy Policy"));
                });
    }
}
