/*
 * Exposes one bid's currency, creative id, price, markup and placement id.
 */
package sdk.bid;

public interface BidInfo {
	public String getCurrency();
	public String getCreativeId();
	public double getPrice();
	public String getAdMarkup();
	public String getPlacementId();
}
