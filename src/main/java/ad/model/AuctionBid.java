package ad.model;

/**
 * 可通知竞价结果的出价
 */
public interface AuctionBid extends BidResponse {

    /**
     * 竞价胜出回调
     */
    void notifyWin();

    /**
     * 竞价失败回调
     */
    void notifyLoss();
}
