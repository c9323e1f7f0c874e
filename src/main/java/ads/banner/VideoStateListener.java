/*
 * Callbacks for video playback start, completion, stop and click events.
 */
package ads.banner;

public interface VideoStateListener {

    public void onVideoStart();

    public void onVideoComplete();

    public void onVideoStop();

    public void onVideoClick();
}
