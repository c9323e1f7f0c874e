package ads.banner.view;

/**
 * Makes a banner renderer from its class name.
 */
public final class BannerFactory {

    private BannerFactory() {
    }

    /**
     * @throws Exception when the class is missing or is not a BannerLoader
     */
    public static BannerLoader create(String className) throws Exception {
        Class<?> type = Class.forName(className);
        return (BannerLoader) type.getDeclaredConstructor().newInstance();
    }
}
