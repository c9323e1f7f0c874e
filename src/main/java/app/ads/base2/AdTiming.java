/*
 * Records, in elapsed-realtime milliseconds since boot, when an ad was first loaded, clicked and
 * shown; zero means not yet recorded.
 */
package app.ads.base2;

import android.os.SystemClock;

public class AdTiming {

    public long loadedTime;
    public long clickedTime;
    public long shownTime;

    /**
     * Only the first mark counts: later calls keep the earlier time, because the field is set only
     * while it is still zero.
     */
    public void markLoaded() {
        if (loadedTime == 0) {
            loadedTime = SystemClock.elapsedRealtime();
        }
    }

    public void markClicked() {
        if (clickedTime == 0) {
            clickedTime = SystemClock.elapsedRealtime();
        }
    }

    public void markShown() {
        if (shownTime == 0) {
            shownTime = SystemClock.elapsedRealtime();
        }
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public long getClickedTime() {
        return clickedTime;
    }

    public long getShownTime() {
        return shownTime;
    }
}
