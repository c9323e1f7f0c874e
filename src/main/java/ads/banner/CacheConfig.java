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

    public static class CacheEntry {
        public boolean enabled = true;
        public long expiresAt   = -1;
        public int  maxAge      = -1;
        public int  minAge      = -1;
        public int  retryCount  = -1;
        public int  priority    = -1;
    }
}
