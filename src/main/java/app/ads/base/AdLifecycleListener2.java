/*
 * Callbacks for an ad's lifecycle from request through load, error, show, close and click; an
 * error carries only a string.
 */
package app.ads.base;

public interface AdLifecycleListener2 {

    void onAdRequest(AbstractAdBase ad);//广告拉取

    void onAdLoaded(AbstractAdBase ad);//广告拉取成功/缓存成功

    void onError(String ad);//广告拉取失败

    void onAdShow(AbstractAdBase ad);//广告展示

    void onAdClose(AbstractAdBase ad);//广告关闭

    void onAdClicked(AbstractAdBase ad);//广告点击
}
