/*
 * Static helpers that forward to a MediaLibrarySessionImpl: getInstance returns its session and
 * getCallback its session callback, with no logic added.
 */
package app.media.session;

import androidx.media2.session.MediaLibraryService;
import androidx.media2.session.MediaSession;

public final class MediaLibrarySessionDefaults {
    public static MediaSession getInstance(MediaLibraryService.MediaLibrarySession.MediaLibrarySessionImpl $this$instance) {
        return $this$instance.getInstance();
    }
    public static MediaSession.SessionCallback getCallback(MediaLibraryService.MediaLibrarySession.MediaLibrarySessionImpl $this$callback) {
        return $this$callback.getCallback();
    }
}
