package ads.manager.factory;

/**
 * 沉浸式视频广告.
 */
public interface DrawAd extends AdSource {

}
