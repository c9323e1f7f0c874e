/*
 * MoPub rewarded listener bound to one placement id, which the dispatcher matches.
 */
package app.ads.mopub.rewarded;

import com.mopub.mobileads.MoPubRewardedAdListener;

/**
 * 作用于一条广告位置
 */
public interface MopubRewardedAdCallback extends MoPubRewardedAdListener {

    String getPlacementId();

}
