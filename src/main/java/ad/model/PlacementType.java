package ad.model;

/**
 * openRTB 展示模式，
 * 目前只支持 插屏, 和 激励视频
 */
public enum PlacementType {

    /**
     * 插屏
     */
    INTERSTITIAL(1, "interstitial"),

    /**
     * 激励视频
     */
    REWARDED_VIDEO(0, "rewarded");

    public final  int mInstl;

    public final String mPlacementType;

    /**
     * instl follows openRTB: 1 means interstitial and 0 means not. The string is a separate label.
     */
    PlacementType(final int instl, final String type) {
        this.mInstl = instl;
        this.mPlacementType = type;
    }

    /**
     * 表明当前广告块的 展示类型
     *
     * @return 如果为插屏类型，返回1；激励视频类型，返回0
     */
    public int getInstl() {
        return mInstl;
    }

    /**
     *
     * @return 返回广告的展示模式
     */
    public String getPlacementType() {
        return mPlacementType;
    }
}
