/*
 * Declares callbacks that an ad implementation exposes for load, close and paid-value reporting,
 * plus a setter for an optional AdStateCallback listener.
 */
package ads.callback2;

import org.jetbrains.annotations.Nullable;

public interface AdLifecycleCallback {
    void onLoaded();

    double getValue();

    void reportPaidEvent(@Nullable String adSource, double valueMicros, @Nullable String currencyCode, double precisionType);

    void onClosed();

    void setCallback(@Nullable AdStateCallback callback);
}
