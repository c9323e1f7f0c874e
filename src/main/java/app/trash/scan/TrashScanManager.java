package app.trash.scan;

import android.content.Context;

/**
 * The junk scan of the app: one scan at a time, run by a {@link TrashScanner} on its own thread
 * and reported to the callback set last. stopScan ends the running scan without reporting.
 */
public final class TrashScanManager {
    private static TrashScanManager instance;

    private final Context context;
    private TrashScanCallback callback;
    private TrashScanner scanner;

    private TrashScanManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TrashScanManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrashScanManager(context);
        }
        return instance;
    }

    public synchronized void setCallback(TrashScanCallback callback) {
        this.callback = callback;
    }

    public synchronized void startScan() {
        stopScan();
        if (callback == null) {
            return;
        }
        scanner = new TrashScanner(context, callback);
        new Thread(scanner, "TrashScan").start();
    }

    public synchronized void stopScan() {
        if (scanner != null) {
            scanner.cancel();
            scanner = null;
        }
    }
}
