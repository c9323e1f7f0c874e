/*
 * Single-method callback invoked to signal that an ad is ready.
 */
package app.ads.listener;

public interface AdCallback {
     void onAdReady();
}
