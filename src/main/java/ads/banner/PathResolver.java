package ads.banner;

/**
 * Test VAST tag for the video card: when the SDK's test data switch is on and this is set, it is
 * parsed instead of the served tag.
 */
public final class PathResolver {

    public static String testVastTag;

    private PathResolver() {
    }
}
