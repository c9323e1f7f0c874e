/*
 * Two placement kinds, each pairing an integer flag with a lowercase placement name.
 */
package sdk.bid;

public enum PlacementType {
	/**
	 * Interstitial carries flag 1, and rewarded video carries 0.
	 */
	INTERSTITIAL(1, "interstitial"), 
	REWARDED_VIDEO(0, "rewarded");

	public final int mInstl;
	public final String mPlacementType;

	private PlacementType(final int instl, final String placementType) {
		mInstl = instl;
		mPlacementType = placementType;
	}

	public int getInstlFlag() {
		return mInstl;
	}

	public String getPlacementType() {
		return mPlacementType;
	}
}
