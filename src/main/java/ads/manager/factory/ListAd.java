package ads.manager.factory;

import ads.base.view.ViewAttachListener;

/**
 * 图文流广告.
 */
public interface ListAd extends AdSource, ViewAttachListener {

}
