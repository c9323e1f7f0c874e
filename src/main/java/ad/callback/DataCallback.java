package ad.callback;

import ad.auction.AuctionFailure;
import ad.auction.AuctionSuccess;

/**
 * 竞价成功，失败时回调
 */
public interface DataCallback {

    /**
     * 竞价成功时回调
     *
     * @param bidId   广告块 id
     * @param success 通知数据
     */
    void onSuccess(String bidId, AuctionSuccess success);

    /**
     * 竞价失败时回调
     *
     * @param bidId   广告块 id
     * @param failure 失败原因
     */
    void onError(String bidId, AuctionFailure failure);
}
