/*
 * Declares what ad display needs: a show call and a loaded check.
 */
package app.deeplink;

/**
 * 负责控制是否展示广告
 */
public interface AdController {

    void showAd();

    boolean isAdLoaded();
}
