/*
 * Two auction price kinds, mapped to the integer codes 1 and 2.
 */
package sdk.bid;

public enum PriceType {
	FIRST_PRICE(1), SECOND_PRICE(2);

	public final int mValue;

	private PriceType(final int val) {
		mValue = val;
	}

	public int getValue() {
		return mValue;
	}
}
