package ads.manager.factory;

import ads.base.view.ViewAttachListener;

/**
 * 信息流广告.
 */
public interface FeedAd extends AdSource, ViewAttachListener {

}
