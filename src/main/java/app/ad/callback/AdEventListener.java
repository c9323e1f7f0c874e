/*
 * Single-method callback that receives a ViewAttachListener event.
 */
package app.ad.callback;

import androidx.annotation.NonNull;

import ads.base.view.ViewAttachListener;

public interface AdEventListener {
    void onEvent(@NonNull ViewAttachListener valueCallback);
}
