/*
 * Receives the load result for a rewarded ad and passes it to a RewardedAdController through its
 * static accessors. The first result, success or failure, sets the controller's loaded flag, and
 * later results are ignored. On success it stores the ad and attaches a full-screen callback. That
 * callback forwards show, dismiss, failure, impression and click events to the controller's
 * listeners and tracker, and starts an ECPM upload on each impression.
 */
package app.ads.admob.rewarded;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lanbelor.ads.admob.utils.AdMobClickMonitor;

import ads.error.AdError2;
import ads.ecpm.EcpmReporter;

public class RewardedLoader extends RewardedAdLoadCallback {
    public final RewardedAdController controller;

    public RewardedLoader(RewardedAdController controller) {
        this.controller = controller;
    }

    /**
     * 通知广告被点击
     */
    public void notifyDismissed() {
        // Reports a click to the controller's listener and then to its stats sink; the click
        // monitor calls this.
        RewardedAdController.getImpressionListener(controller).onAdClicked(controller);
        RewardedAdController.getStatsSink(controller).onAdClicked(controller);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Failure and success test and set the same flag, so whichever result arrives first wins.
        if (!RewardedAdController.isLoading(controller)) {
            RewardedAdController.setLoading(controller, true);
            RewardedAdController.getLoadCallback(controller).onAdErrorOccurred(controller, AdError2.create(controller,loadAdError.getCode(),loadAdError.getMessage()));
        }
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd ad) {
        // 只处理第一次加载结果
        if (!RewardedAdController.isShowing(controller)) {
            RewardedAdController.setLoaded(controller, true);
            // The ad is stored before listeners are told, so isReady can already return true when
            // onAdTapped fires.
            RewardedAdController.setRewardedAd(controller,ad);

            ad.setFullScreenContentCallback(new FullScreenContentCallback() {

                public AdMobClickMonitor clickMonitor = null;

                @Override
                public void onAdShowedFullScreenContent() {
                    // 点击监听只创建一次
                    if (clickMonitor == null) {
                        // Created once per loaded ad; its callback reports clicks through
                        // notifyDismissed.
                        clickMonitor = new AdMobClickMonitor(RewardedLoader.this::notifyDismissed);
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Dismissal is forwarded as onAdLoaded before the monitor is released.
                    RewardedAdController.getAdListener(controller).onAdLoaded(controller);
                    if (clickMonitor != null) {
                        clickMonitor.release();
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    RewardedAdController.getErrorListener(controller).onAdFailed(controller, AdError2.create(controller,adError.getCode(),adError.getMessage()));
                }

                @Override
                public void onAdImpression() {

                    // Each impression is forwarded as onAdClosed, counted by stats, then handed to
                    // EcpmReporter with the controller.
                    RewardedAdController.getClickListener(controller).onAdClosed(controller);
                    RewardedAdController.getStatsReporter(controller).onAdImpression(controller);

                    EcpmReporter.resolveAndUploadEcpm(controller);
                }
            });

            // Success is reported only after the full-screen callback is attached.
            RewardedAdController.getLoadListener(controller).onAdTapped(controller);
            RewardedAdController.getStats(controller).onAdFilled(controller);
        }
    }
}
