package ads.sdk.banner.player;

/**
 * What the video card's MP4 player (com.sdk.imp.player.Mp4Viewer) reports to its view.
 */
public final class PlayerListeners {

    private PlayerListeners() {
    }

    /**
     * The player's state changed (Mp4Viewer.STATE_*).
     */
    public interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * Playback moved: total length and position, in ms.
     */
    public interface ProgressListener {
        void onProgressChanged(int totalMs, int positionMs);
    }
}
