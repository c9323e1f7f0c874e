/*
 * Config-backed controller whose flow ad data is read from the banner config's userData; the cast
 * fails if userData holds another type, and loadAd does nothing.
 */
package app.ads.flow2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanbelor.ads.data.FlowAdData;

import ad.config.BannerAdConfig;
import app.ads.base3.AdConfigHolder;
import app.ads.exception.AdException;

public class FlowAdSimple extends AdConfigHolder {
	// 原始广告数据
	public FlowAdData flowAdData;

	public FlowAdSimple(@NonNull Context context, @NonNull BannerAdConfig adConfig) throws AdException {
		super(context, adConfig);
		this.flowAdData = (FlowAdData) adConfig.userData;
	}

	@Override
	public void loadAd() {
	}
}
