package ads.banner;

/**
 * Each section holds its own CacheEntry, so a change to one section never affects another. Every
 * entry starts enabled with its numeric fields at -1.
 */
public class CacheConfig {
    public int level = 2;
    public CacheEntry header = new CacheEntry();
    public CacheEntry body   = new CacheEntry();
    public CacheEntry footer = new CacheEntry();
    public CacheEntry thumbnail = new CacheEntry();
    public CacheEntry banner = new CacheEntry();
    public CacheEntry preview = new CacheEntry();
    public CacheEntry video = new CacheEntry();

    // Controls of the video card player (VCViewL): whether each shows, from which second, and
    // its margins.
    public CacheEntry replay = new CacheEntry();
    public CacheEntry mute = new CacheEntry();
    public CacheEntry skip = new CacheEntry();
    public CacheEntry learnMore = new CacheEntry();
    public CacheEntry countDown = new CacheEntry();
    public CacheEntry progressBar = new CacheEntry();
    public CacheEntry sponsored = new CacheEntry();

    public static class CacheEntry {
        public boolean enabled = true;
        public long expiresAt   = -1;
        public int  maxAge      = -1;
        public int  minAge      = -1;
        public int  retryCount  = -1;
        public int  priority    = -1;
        // -1: shown from the start (replay and learn more default to the skip time)
        public long showAt      = -1;
        // -1: the layout's own margin is kept
        public int  leftMargin   = -1;
        public int  topMargin    = -1;
        public int  rightMargin  = -1;
        public int  bottomMargin = -1;
    }
}
