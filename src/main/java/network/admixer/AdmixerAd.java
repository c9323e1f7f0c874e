/*
 * Controller for one network ad that accepts only certain configurations at construction and
 * collects state callbacks for the format-specific ads to notify. Those ads read the callbacks
 * through getListeners when a price arrives, while load, close and paid events are left empty
 * here.
 */
package network.admixer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdConfig;
import ad.config.BannerAdConfig;
import ads.controller.SimpleAdController;
import ads.callback2.AdLifecycleCallback;
import ads.callback2.AdStateCallback;
import app.ads.exception.AdException;

public class AdmixerAd extends SimpleAdController implements AdLifecycleCallback {

    /**
     * Holds callbacks in registration order, and duplicates are kept because setCallback adds
     * without checking.
     */
    @Nullable
    public List<AdStateCallback> listeners = new ArrayList<>();
    public AdmixerAd(@NonNull Context context, @NonNull AdConfig config) throws AdException {
        super(context, config);
        // Only ad type 2 with size 1003 and ad type 3 are supported.
        switch (adConfig.adType) {
            case 2: {
                // A type 2 config must be a BannerAdConfig or the cast fails; for example size
                // 1003 passes, while size 50 throws AdException.
                final int bannerSize = ((BannerAdConfig) config).adSize;
                if (bannerSize != 1003) {
                    throw new AdException(String.format("Don't support AdTypeId:%d for %d.", adConfig.adType, bannerSize));
                }
                break;
            }
            case 3: {
                break;
            }
            default: {
                throw new AdException(String.format("Don't support AdTypeId:%d.", adConfig.adType));
            }
        }
    }

    @Override
    public double getValue() {
        // Fixed value, independent of any loaded price.
        return -1;
    }

    @Override
    public void setCallback(@Nullable AdStateCallback callback) {
        if (null != callback) {
            listeners.add(callback);
        }
    }

    @Override
    public void reportPaidEvent(String displayer, double value, String precision, double revenue) {
        // Ignore Implement.
    }

    @Override
    public void onLoaded() {
        // Ignore Implement.
    }

    @Override
    public void onClosed() {
        // Ignore Implement.
    }

    @Override
    public void loadAd() {
        // Ignore Implement.
    }

    @Nullable
    public List<AdStateCallback> getListeners() {
        // Returns a copy, so callers can iterate while callbacks are added without disturbing the
        // loop.
        return new ArrayList<>(listeners);
    }
}
