/*
 * Banner flow ad that inflates its layout during construction, picking the 250px layout for large
 * ads and the 50px layout otherwise. Its click listener opens the ad's jump link with the referrer
 * campaign and then reports the click to the interaction listener.
 */
package app.ads.flow2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.FlowAdData;
import com.lanbelor.ads.impl.R;

import ad.common.AdLogger;
import ad.common.AdUtils;
import ads.controller.AdController;

public class FlowBannerAd extends FlowAdBase {
	public static final String TAG = "FlowBannerAd";

	// 广告视图
	public View bannerView;

	public FlowBannerAd(@NonNull Context context, @NonNull AdController ownerController, @NonNull FlowAdData flowAdData) {
		super(context, ownerController, flowAdData);
		// onPrepare runs inside the constructor, after the parent constructors have set adType, so
		// the layout choice can depend on it.
		onPrepare();
	}

	@Override
	public void releaseResources() {
		notifyListeners();
	}

	@Override
	public void loadAd() {
	}

	@Override
	public void onPrepare() {
		AdLogger.debug(TAG + " initAd");
		int layoutIdSizeFor50px = R.layout._default_flow_banner_ad_layout_50;
		int layoutIdSizeFor250px = R.layout._default_flow_banner_ad_layout_250;

		// Any code other than 1003 falls back to the 50px layout; for example, 1005 uses the 50px
		// layout.
		int layoutId = layoutIdSizeFor50px;
		if (adType == TYPE_DEFAULT) {
			layoutId = layoutIdSizeFor50px;
		} else if (adType == TYPE_LARGE) {
			layoutId = layoutIdSizeFor250px;
		}
		// The view is inflated without a parent, so it is not yet attached anywhere.
		bannerView = LayoutInflater.from(getAppContext()).inflate(layoutId, null, false);
		AdLogger.info(TAG + " placementId = " + unitId);
	}

	/**
	 * 广告跳转链接点击事件
	 */
	public static class JumpLinkClickListener implements View.OnClickListener {

		public final FlowBannerAd bannerAd;

		public JumpLinkClickListener(FlowBannerAd bannerAd) {
			this.bannerAd = bannerAd;
		}

		@Override
		public void onClick(View v) {
			// 打开外跳链接
			AdUtils.openLink(getAppContext(), bannerAd.flowAdData.getJumpLink(),
					bannerAd.flowAdData.getReferrerCampaign());
			bannerAd.interactionListener.onAdClicked(bannerAd);
		}
	}
}
