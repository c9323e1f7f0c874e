package ad.callback;

import ad.model.BidResponse;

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
    void onSuccess(String bidId, BidResponse success);

    /**
     * 竞价失败时回调
     *
     * @param bidId   广告块 id
     * @param failure 失败原因
     */
    void onError(String bidId, BidResponse failure);
}
