package ad.callback;

import androidx.annotation.Nullable;

import ad.model.BidResponse;

import org.json.JSONObject;

/**
 * 广告请求和竞价的通讯接口
 */
public interface AdServiceClient extends Identifiable {

    /**
     * 解析 json 数据
     *
     * @param data json string
     * @return json
     */
    JSONObject parseJson(String data);

    /**
     * 竞价成功时处理
     *
     * @param bidId   广告块 id
     * @param success 通知数据
     * @param data    返回数据
     */
    void reportSuccess(String bidId, @Nullable BidResponse success, String data);

    /**
     * 竞价失败时处理
     *
     * @param bidId   广告 id
     * @param failure 失败原因
     * @param data    返回数据
     */
    void reportFailure(String bidId, @Nullable BidResponse failure, String data);

    /**
     * 获取广告块请求的返回数据
     *
     * @param data 返回数据
     * @return 返回数据格式化之后的数据
     */
    BidResponse fetchBid(String data);
}
