/*
 * Runs the launch screen. It resolves any deep link in the launch intent, logs open analytics, and
 * shows either a privacy page or SplashFragment depending on a stored flag. Unless opened from a
 * link, it also loads an interstitial and, a second later, requests native and interstitial slice
 * ads. Through AdController it lets SplashFragment trigger showAd. An ad is attached only while
 * the activity is resumed; otherwise showAd sets pendingAdShow and onResume finishes the job.
 * Closing the ad, or having no ready ad, leads to openHome, which routes to the home page and
 * finishes this activity.
 */
package com.file.explorer.manager.space.clean.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.arch.app.components.AppContextLike;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.file.explorer.foundation.service.InterstiAdService;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.manager.space.clean.FileMasterAppContext;
import com.file.explorer.manager.space.clean.R;
import com.lanbelor.ads.AmberAdSdk;

import app.ads.base.AbstractAdBase;
import app.ads.base.AdLifecycleListener2;
import app.deeplink.AdController;
import app.deeplink.AppDeepLinkResolver;
import app.deeplink.DeepLinkHandler;
import app.prefs.PrefsKeys;
import app.prefs.PrefsProvider;
import app.remoteconfig.RemoteConfigManager;
import app.stats.Analytics;
import ads.manager.factory.RewardAdWrapper;

import java.util.HashMap;
import java.util.Map;

public class SplashScreen extends FragmentActivity implements AdController, DeepLinkHandler.DeepLinkTag {
	public static final int DEFAULT_TIMEOUT_MS = 12000;
	public static final int MAX_TIMEOUT_MS = 15000;
	public static final int AD_DELAY_MS = 1000;
	public static final int FCM_TIMEOUT_MS = 5000;

	/**
	 * Set by onAdLoaded and cleared once attached; isAdLoaded reports whether it is non-null.
	 */
	public AbstractAdBase loadedAd;
	public RewardAdWrapper interstitialAd;
	/**
	 * Mirrors onResume/onPause, so ads are attached and the fragment refreshed only in the
	 * foreground.
	 */
	public boolean resumed;
	/**
	 * Set when showAd finds a ready ad while paused; onResume then completes the show.
	 */
	public boolean pendingAdShow;
	public View container;

	public AppDeepLinkResolver intentHandler;

	public boolean launchedFromLink;
	public boolean startPageVisible;

	@Override
	public boolean isAdLoaded() {
		return loadedAd != null;
	}

	@Override
	public void showAd() {
		if (interstitialAd != null) {
			interstitialAd.show();
		}

		// There are three cases. If the ad is ready and the activity is resumed, it is attached
		// and cleared. If it is ready but the activity is paused, the show is deferred. If there
		// is no ready ad, the app goes home.
		if (loadedAd != null && loadedAd.isReady()) {
			if (resumed) {
				loadedAd.onActivityAttached(this);
				loadedAd = null;
				pendingAdShow = false;
			} else {
				pendingAdShow = true;
			}
		} else {
			openHome();
		}
	}


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		container = findViewById(R.id.container);
		logOpenSource();
		setupSplashFlow();
		// isGroupZero is reached only when the device is in neither group one nor group two.
		if (!PrefsKeys.isGroupOne(this) && !PrefsKeys.isGroupTwo(this)) {
			PrefsKeys.isGroupZero(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A repeated launch goes home only if the splash is already hidden or privacy was agreed;
		// otherwise the current page stays.
		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.container);

		boolean open = false;
		if (currentFragment instanceof SplashFragment) {
			SplashFragment splash = (SplashFragment) currentFragment;
			open = !splash.isSplashVisible();
		} else if (currentFragment instanceof PrivacyFragment) {
			PrivacyFragment privacy = (PrivacyFragment) currentFragment;
			open = privacy.isAgreeClicked();
		}

		if (open) {
			openHome();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (!pendingAdShow) {
			return;
		}

		// If the deferred ad is no longer ready, the app goes home. Otherwise the splash finish
		// animation replays with fromTimeout=true, and that animation ends by calling showAd
		// again.
		if (loadedAd == null || !loadedAd.isReady()) {
			openHome();
		} else {
			refreshSplashFragment(true);
		}
	}

	private void setupSplashFlow() {
		intentHandler = new AppDeepLinkResolver(this, this);
		// canHandle below checks the same intent to decide launchedFromLink.
		intentHandler.handle(getIntent());
		FileMasterAppContext.setDebug(true);
		// Defaults to true, so without a stored value the privacy page is shown. The splash gets
		// isFcm=launchedFromLink, giving link launches the 5 s bar.
		startPageVisible = PrefsProvider.getStore("app").getBoolean("start_page_visible", true);
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		launchedFromLink = intentHandler.canHandle(getIntent());
		if (startPageVisible) {
			tx.replace(R.id.container, PrivacyFragment.newInstance(), PrivacyFragment.class.getSimpleName()).commit();
		} else {
			tx.replace(R.id.container, SplashFragment.newInstance(false, launchedFromLink), SplashFragment.class.getSimpleName()).commit();
		}
		logAppOpen();
		// With no interstitial, showAd finds loadedAd null and goes home.
		if (!launchedFromLink) {
			loadInterstitialAd();
		}
		Analytics.logEventWithParam(this, "start_lottie_pv", "first_open", startPageVisible ? "true" : "false");
		fetchRemoteConfig();
	}

	private void loadInterstitialAd() {
		String placement;
		if (startPageVisible) {
			placement = getString(R.string.PFM_GuidePage_2nd_interstitial);
		} else {
			placement = getString(R.string.PFM_StartPage_interstitial);
		}
		Analytics.logEventWithParam(this, "ad_interstitial_request", "ads_id", placement);
		Analytics.logEvent(this, startPageVisible ? "first_open_2nd_request" : "app_open_interstitial_request");
		Analytics.logEvent(this, startPageVisible ? "adpv_first_open_2nd" : "adpv_app_open");
		interstitialAd = new RewardAdWrapper(this, getString(R.string.ads_appid), placement, new AdLifecycleListener2() {
			@Override
			public void onAdLoaded(AbstractAdBase event) {
				Analytics.logEventWithParam(SplashScreen.this, "ad_interstitial_loaded", "ads_id", placement);
				Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_loaded" : "app_open_interstitial_loaded");
				loadedAd = event;
				// With the privacy page shown there is no SplashFragment to refresh.
				if (!startPageVisible) {
					refreshSplashFragment(false);
				}
			}

			@Override
			public void onAdShow(AbstractAdBase event) {
				Analytics.logEventWithParam(SplashScreen.this, "ad_interstitial_show", "ads_id", placement);
				Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_show" : "app_open_interstitial_show");
				// Gives the container a white background while the ad is shown.
				container.setBackgroundColor(Color.WHITE);
			}

			@Override
			public void onAdClose(AbstractAdBase event) {
				openHome();
			}

			@Override
			public void onAdClicked(AbstractAdBase event) {
				Analytics.logEventWithParam(SplashScreen.this, "ad_interstitial_click", "ads_id", placement);
				Analytics.logEvent(SplashScreen.this, startPageVisible ? "first_open_2nd_click" : "app_open_interstitial_click");
			}

			@Override
			public void onAdRequest(AbstractAdBase event) {
			}

			@Override
			public void onError(String error) {
			}
		});
		// The config text key follows the same start-page choice as the placement.
		String adCodeKey = startPageVisible ? "first_open_2nd_interstitial" : "app_splash_interstitial";
		interstitialAd.getConfig().setText(adCodeKey);

		interstitialAd.load();
		// Slice ads are requested 1 s later; loadSliceAds skips the request if the activity was
		// destroyed in the meantime.
		new Handler().postDelayed(this::loadSliceAds, AD_DELAY_MS);
	}

	private void loadSliceAds() {
		if (isDestroyed()) {
			return;
		}
		NativeAdService nativeSlice = SliceComponent.getDefault().getSlice(NativeAdService.class);
		// A service may be absent, so each service is used only if SliceComponent returns it.
		if (nativeSlice != null) {
			String placement = getString(R.string.PFM_ResultPage_Clean_native);
			nativeSlice.showAdWithCallback(SplashScreen.this, placement, true, "splash");
		}
		InterstiAdService interstiSlice = SliceComponent.getDefault().getSlice(InterstiAdService.class);
		if (interstiSlice != null) {
			String placement = getString(R.string.PFM_ResultPage_Clean_interstitial);
			interstiSlice.showAdWithCallback(SplashScreen.this, placement, true, "splash");
		}
	}

	private void logAppOpen() {
		Map<String, String> params = new HashMap<>();
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			long firstInstallTime = packageInfo.firstInstallTime;
			long lastUpdateTime = packageInfo.lastUpdateTime;
			// Equal times mean the app was never updated, so plain app_open is logged with no
			// parameter.
			if (lastUpdateTime != firstInstallTime) {
				params.put("last_update_timestamp", String.valueOf(lastUpdateTime));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (params.size() > 0) {
			Analytics.logEventWithParams(this, "app_open", params);
		} else {
			Analytics.logEvent(this, "app_open");
		}
	}

	public void logOpenSource() {
		final Intent intent = getIntent();
		if (intent == null) return;
		Map<String, String> params = new HashMap<>();
		// Non-null source bounds count as an icon launch. Clearing them makes later reads of this
		// same intent report "others".
		if (intent.getSourceBounds() != null) {
			params.put("from", "icon");
			// Runs before setupSplashFlow calls setDebug(true), so this reports the flag as it was
			// before this launch set it.
			params.put("alive_status", FileMasterAppContext.isDebug() + "");
			Analytics.logEventWithParams(this, "opens_to_foreground", params);
			intent.setSourceBounds(null);
		} else {
			params.put("from", "others");
			params.put("alive_status", FileMasterAppContext.isDebug() + "");
			Analytics.logEventWithParams(this, "opens_to_foreground", params);
		}
	}

	private void refreshSplashFragment(boolean fromTimeout) {
		if (resumed) {
			// Finds the fragment by the tag used at commit; it is null when the privacy page is
			// showing.
			SplashFragment splash = (SplashFragment) getSupportFragmentManager().findFragmentByTag(SplashFragment.class.getSimpleName());
			if (splash != null) {
				splash.animateProgress(fromTimeout);
			}
		}
	}

	private void openHome() {
		Uri uri = intentHandler.buildUri();
		PathLinker.AppLink link = Router.link("/home").with("first_open", startPageVisible);
		// A deep-link URI is forwarded to home and then cleared from the resolver so it is not
		// reused. finish removes the splash from the back stack.
		if (uri != null) {
			link.withData(uri);
			intentHandler.clearFunction();
		}
		link.go(this);
		finish();
	}

	public void fetchRemoteConfig() {
		Analytics.logEvent(this, "remote_config_request");
		// The listener logs success and passes a non-null config to the ad SDK's bidding factors.
		RemoteConfigManager.getInstance().setListener(config -> {
			Analytics.logEvent(AppContextLike.getAppContext(), "remote_config_success");
			if (config != null) {
				AmberAdSdk.getInstance().setBiddingEcpmFactors(config);
			}
		});
		// The check time is stored when the request is made, not when it succeeds.
		PrefsProvider.getStore("app").put("remote_config_last_check_time", System.currentTimeMillis());
	}
}
