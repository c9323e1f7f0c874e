/*
 * Popup ad source that adds show() to the AdSource contract.
 */
package ads.manager.factory;

/**
 * 弹窗广告.
 */
public interface PopupAd extends AdSource {

    void show();

}
