package ads.banner;

/**
 * Test creative for the HTML banner: when the SDK's test data switch is on and this is set, the
 * banner renders it instead of the served page.
 */
public final class TestData {

    public static String testData;

    private TestData() {
    }
}
