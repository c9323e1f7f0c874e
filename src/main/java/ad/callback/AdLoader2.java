package ad.callback;

/**
 * 广告块 id 取得以及广告请求
 */
public interface AdLoader2 extends Identifiable{
    /**
     * 广告请求接口
     * @param listener -- 广告请求成功，或失败时 监听结果的回调函数
     */
    void loadAd(AdListener2 listener);
}
