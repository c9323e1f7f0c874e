package ad.callback;

/**
 * 广告块 id 取得接口
 */
public interface Identifiable {
    /**
     * 取得广告块 id
     *
     * @return id -- 广告块id
     */
    String getId();
}
