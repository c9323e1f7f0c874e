/*
 * Adds a readiness flag and four abstract view hooks to the flow ad content. Readiness is switched
 * on only by setDelay and off only by show; nothing here counts down timeoutMillis, which is just
 * stored and reused by destroy2.
 */
package app.ads.flow.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import ads.controller.AdController;
import g.r.a.nativead.render.NativeAdViewBinder2;
import g.r.a.nativead.render.NativeViewHolder;

/**
 * A flow ad that becomes ready once a delay is set and is no longer ready after it is shown.
 */
public abstract class TimedFlowAd extends FlowAdContent {

    public boolean timerRunning = false;
    /**
     * Default of 60000 until setDelay replaces it; destroy2 passes the current value back into
     * setDelay.
     */
    public long timeoutMillis = 60000L;
    public boolean delayScheduled = false;

    public TimedFlowAd(@NonNull Context context, @NonNull AdController adController) {
        super(context, adController);
    }

    @Nullable
    public abstract View createView2(@Nullable ViewGroup parent);

    public abstract void bindViewOnly(@Nullable View adView);

    public abstract void bindClickViews(@Nullable View adContainer, @Nullable List<View> clickableViews);

    public abstract NativeViewHolder bindInteraction(@Nullable View adView);

    public abstract void setAdData(NativeAdViewBinder2 adViewConfig);


    @Override
    public boolean isReady() {
        // True from a setDelay call until the next show.
        return timerRunning;
    }

    @Override
    public void show() {
        timerRunning = false;
    }

    @Override
    public void destroy2() {
        // Calls setDelay with the stored timeout, so the ad reports ready again afterwards.
        setDelay(timeoutMillis);

    }

    @Override
    public void setDelay(long millis) {
        timeoutMillis = millis;
        timerRunning = true;
        // Set here but not read by the code in this class.
        delayScheduled = true;
    }
}
