/*
 * Holds the network name, a fixed version number and the metadata key the adapter reads.
 */
package app.ads.yandex;

public class YandexConstants {
    public static final int VERSION_CODE = 50031;
    public static final String NETWORK_NAME = "yandex";
    public static final String VERSION_CODE_KEY = "LIB_AD_YANDEX_VERSION_CODE";

}
