package bid.callback;

/**
 * Bid win result is 0 . Otherwise return related status
 */
public enum BidStatus {

    /**
     * The codes are not sequential; getCodeText gives the number as text, e.g. "102" for OUTBID.
     */
    WIN(0), TIMEOUT(2), NO_BID(9), OUTBID(102), DID_NOT_PARTICIPATE(2003);

    public final int mCode;

    BidStatus(int code) {
        mCode = code;
    }

    public String getCodeText() {
        return Integer.toString(mCode);
    }
}
