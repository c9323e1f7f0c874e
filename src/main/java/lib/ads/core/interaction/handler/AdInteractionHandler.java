package lib.ads.core.interaction.handler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.cache.Ad;
import ads.listener.AdListeners.AdListener2;

/**
 * Reports a click on an ad's view to the ad's interaction listener.
 */
public class AdInteractionHandler<T extends Ad> implements View.OnClickListener {

    @NonNull
    public final T ad;
    @NonNull
    public final AdListener2<T> listener;

    public AdInteractionHandler(@NonNull T ad, @NonNull AdListener2<T> listener) {
        this.ad = ad;
        this.listener = listener;
    }

    /**
     * Makes the view report its clicks; a null view is ignored.
     */
    public void attach(@Nullable View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onAdClicked(ad);
    }
}
