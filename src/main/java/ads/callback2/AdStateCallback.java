package ads.callback2;

import ads.controller.AdController;

import p.d.a.d_2;

/**
 * Receives the AdController when it starts and when it stops.
 */
public interface AdStateCallback {
    void onStart(@d_2 AdController controller);

    void onStop(@d_2 AdController controller);
}
