package ads.manager.factory;

import ads.base.view.ViewAttachListener;

/**
 * 模板广告.
 */
public interface TemplateAd extends AdSource, ViewAttachListener {

}
