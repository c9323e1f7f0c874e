/*
 * Adds a load deadline to BiddingAdMatcher: after getLoadMaxTime milliseconds on the main thread
 * it calls fill, unless the cached ad is from platform id 50010 at the last chain step and the
 * error count is not one short of chainSize; then it only sets requested, so the next arriving ad
 * shows at once. Example: chainSize 3, such an ad at step 2 and no errors gives requested only.
 */
package app.ads.parallel.replace;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.ControllerData;

import ads.controller.AdController;
import ads.listener.AdListeners;
import app.ad.base.BaseAdLoader;

import java.util.List;

public class TimeoutAdMatcher extends BiddingAdMatcher {

    public TimeoutAdMatcher(@NonNull BaseAdLoader config, @NonNull AdListeners.AdEventListener listener, @NonNull AdListeners.AdListener2 callback, @NonNull ControllerData controllerData, @NonNull List<AdController> chain) {
        super(config, listener, callback, controllerData, chain);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lock.lock();
            try {
                if (cachedAd == null || cachedAd.getAdStep() + 1 != chainSize
                    || cachedAd.getAdPlatformId() != 50010
                    || receivedCount + 1 == chainSize) {
                    fill();
                } else {
                    requested = true;
                }
            } finally {
                lock.unlock();
            }
        }, controllerData.getLoadMaxTime());
    }

    @Override
    public int getType() {
        return 0;
    }
}
