/*
 * Repeatedly runs a WifiScanner scan on a Handler: construction posts the first run after 1 ms,
 * and each run scans, notifies, then posts itself again 5000 ms later until cancel is called.
 */
package wifi.scan;

import android.os.Handler;

import androidx.annotation.NonNull;

public final class PeriodicScanTask implements Runnable {

    private static final int DELAY_IN_MILLIS = 5000;

    public final Handler handler;
    public final WifiScanner wifiScanner;

    public boolean running;

    public PeriodicScanTask(@NonNull WifiScanner wifiScanner, @NonNull Handler handler) {
        this.wifiScanner = wifiScanner;
        this.handler = handler;
        schedule(1); // Call scheduled after 1 millis delay for first time running
    }

    private void schedule(int delayInMillis) {
        // Clears any pending post of this task first, so at most one run is ever queued.
        cancel();
        handler.postDelayed(this, delayInMillis);
        this.running = true;
    }

    public final void cancel() {
        handler.removeCallbacks(this);
        this.running = false;
    }

    @Override
    public final void run() {
        wifiScanner.scanAndNotify();
        // The delay counts from the end of a scan, so runs are spaced 5 s apart plus the scan
        // time.
        schedule(DELAY_IN_MILLIS);
    }
}
