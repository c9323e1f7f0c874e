package ad.model;

/**
 * openRTB 返回数据
 */
public interface BidResponse {

    /**
     * 取得竞价的 id
     *
     * @return String 竞价 id
     */
    String getBidId();

    /**
     * 取得广告的价格
     *
     * @return double 广告价格
     */
    double getPrice();

    /**
     * getCurrency
     *
     * @return 广告价格的货币类型
     */
    String getCurrency();

    /**
     * getAdMarkup
     *
     * @return 广告素材
     */
    String getAdMarkup();

    /**
     * @return 广告块的体裁 id
     */
    String getPlacementId();
}
