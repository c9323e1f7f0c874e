package sdk.bid;

public class AdRequestConfig {
	
	public final int width;
	public final int height;
	
	/**
	 * Both version bounds are fixed at 1 for every config.
	 */
	public final int minVersion = 1;
	public final int maxVersion = 1;
	
	public final int slotCount;
    public final String adType;
    
    public final String markup;

    /**
	 * Construct a AdRequestConfig object with the given size, slot count, ad type and markup.
	 */
	public AdRequestConfig(final int w, final int h, final int slotCount, final String adType, final String markup) {
		this.width = w;
		this.height = h;
		this.slotCount = slotCount;
		this.adType = adType;
		this.markup = markup;
	}

	/**
	 * Get a AdRequestConfig instance for a video
	 * @param markup the markup to store in the config
	 * @return an AdRequestConfig instance
	 */
	public static AdRequestConfig forVideo(String markup) {
		// Gives width 320 and height 480, with a single slot of type "video".
		return new AdRequestConfig(320, 480, 1, "video", markup);
	}

	public String getAdType() {
		return adType;
	}

	/**
	 * Returns width when landscape and height otherwise. For forVideo, getWidth(true) is 320 and
	 * getWidth(false) is 480.
	 */
	public int getWidth(final boolean isLandscape) {
		if(isLandscape) {
			return width;
		}
		return height;
	}

	public int getSlotCount() {
		return slotCount;
	}

	public int getMinVersion() {
		return minVersion;
	}

	public String getMarkup() {
		return markup;
	}

	public int getMaxVersion() {
		return maxVersion;
	}

	/**
	 * The mirror of getWidth. For forVideo, getHeight(true) is 480 and getHeight(false) is 320.
	 */
	public int getHeight(final boolean isLandscape) {
		if(isLandscape) {
			return height;
		}
		return width;
	}
}
