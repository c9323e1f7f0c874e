/*
 * Adds success and failure callbacks to the bid values of BidInfo.
 */
package sdk.bid;

public interface BidListener extends BidInfo {
	public void onBidSuccess();
	public void onBidFailure();
}
