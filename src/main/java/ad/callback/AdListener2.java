package ad.callback;

import ad.model.AuctionBid;

/**
 * 广告请求监听
 */
public interface AdListener2 {

    /**
     * 广告请求出错时触发
     */
    void onAdFailed(String error);

    /**
     * 广告请求成功时触发
     */
    void onBidReceived(AuctionBid bid);
}
