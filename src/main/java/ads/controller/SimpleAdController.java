/*
 * Abstract controller that only forwards its context and config to BaseAdController. Its
 * constructor declares the checked AdException, so every subclass constructor must declare or
 * handle it.
 */
package ads.controller;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.config.AdConfig;
import app.ads.exception.AdException;

public abstract class SimpleAdController extends BaseAdController {

    public SimpleAdController(@NonNull Context context, @NonNull AdConfig adConfig) throws AdException {
        super(context,adConfig);
    }
}
