/*
 * Abstract base for ad controllers built from a DrawAdConfig; it only forwards the context and
 * config to SimpleAdController, which may throw AdException.
 */
package app.adloader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.DrawAdConfig;
import ads.controller.SimpleAdController;
import app.ads.exception.AdException;

public abstract class AbstractAd extends SimpleAdController {
    public AbstractAd(@NonNull Context context, @NonNull DrawAdConfig config) throws AdException {
        super(context, config);
    }
}
