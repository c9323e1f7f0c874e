package ads.manager.factory;

import ads.base.view.ViewAttachListener;

/**
 * 插屏广告.
 */
public interface ScreenAd extends AdSource, ViewAttachListener {

}
