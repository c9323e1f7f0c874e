/*
 * Provides a single static Handler bound to the main looper for callers to share.
 */
package app.bidding;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler getMainHandler() {
        return mainHandler;
    }

}
