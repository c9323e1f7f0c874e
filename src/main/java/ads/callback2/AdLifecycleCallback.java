package ads.callback2;

import p.d.a.e_2;

/**
 * Per-ad callback for load, paid-value and close notifications.
 */
public interface AdLifecycleCallback {
    void onLoaded();

    double getValue();

    void reportPaidEvent(@e_2 String adSource, double valueMicros, @e_2 String currencyCode, double precisionType);

    void onClosed();

    void setCallback(@e_2 AdStateCallback callback);
}
