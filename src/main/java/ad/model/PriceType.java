/*
 * Maps the two openRTB pricing modes to integer codes, read through getValue or mValue.
 */
package ad.model;

/**
 * openRTB 估价方式
 */
public enum PriceType {

    /**
     * 第一价格
     */
    FIRST_PRICE(1),

    /**
     * 第二估价
     */
    SECOND_PRICE(2);

    public final int mValue;

    PriceType(final int val) {
        this.mValue = val;
    }

    public int getValue() {
        return mValue;
    }
}
