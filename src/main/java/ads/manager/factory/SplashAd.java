/*
 * Splash ad source that adds show() to the AdSource contract.
 */
package ads.manager.factory;

/**
 * 开屏广告.
 */
public interface SplashAd extends AdSource {

    void show();

}
