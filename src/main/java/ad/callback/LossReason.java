package ad.callback;

/**
 * 竞价结果代码
 */
public enum LossReason {

    /**
     * Each constant carries an explicit code, so reordering constants never changes the reported
     * value. Use mCode, not ordinal().
     */
    WIN(0),

    //超时
    TIMEOUT(2),

    //无出价
    NO_BID(9),

    //出价被超过
    OUTBID(102),

    //未参与竞拍
    DID_NOT_PARTICIPATE(2003);

    public final int mCode;

    LossReason(int code) {
        mCode = code;
    }

    /**
     * 将枚举转化成字符串
     *
     * @return the corresponding code value
     */
    public String toCodeString() {
        // Gives the code as decimal text. For example, OUTBID gives "102".
        return Integer.toString(mCode);
    }
}
