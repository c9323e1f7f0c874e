package ad.report;

import ad.device.AdInfo;

/**
 * A house-ad view that can be given an ad from the shared queue and told to show it.
 */
public interface AdView2 {

    void setCommonRawAd(AdInfo rawAd);

    void loadCommonAd();
}
