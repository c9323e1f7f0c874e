/*
 * Registers AppLovin as an ad platform: it reports its name and ids, starts the AppLovin SDK and
 * builds ad controllers for it. init runs its work once, guarded by the initialized flag. In test
 * mode it sets the mediation provider and starts the SDK only when the first Activity is created,
 * using a lifecycle callback that removes itself. Otherwise it starts the SDK at once. Both paths
 * then set up SdkConfig and run the BidTokenFetcher that all instances share. createAd can swap
 * the ad description in test mode, then picks the bidding or the plain controller class.
 */
package ads.applovin

import ads.AdPlatform
import ad.config.AdConfig
import ad.config.BannerAdConfig
import ad.config.DrawAdConfig
import ad.config.SplashAdConfig
import ads.controller.AdController
import app.applovin.ApplovinAd
import app.applovin.bid.ApplovinInterstitialAd
import app.applovin.bid.BidTokenFetcher
import app.ads.bidding.AdTypeChecker
import ad.common.ActivityCallbacksAdapter
import ad.common.AdUtils2
import app.ads.exception.AdException
import app.init.InitListener
import app.task.ResultCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdk.SdkInitializationListener
import com.applovin.sdk.AppLovinSdkConfiguration
import com.lanbelor.ads.AmberAdSdk
import sdk.config.SdkConfig

class ApplovinAdPlatform : AdPlatform {
    val testMode: Boolean
    @JvmOverloads
    constructor(testMode: Boolean = false) : super() {
        this.testMode = testMode
    }

    /**
     * Runs the shared token fetcher with a caller's callback. init does the same with a null
     * callback.
     */
    @Synchronized
    fun listener(listener: ResultCallback<String>?) {
        helper.run(listener)
    }

    override fun getName(): String {
        return "applovin"
    }

    override fun getPlatformId(): Int {
        return PLATFORM_ID
    }

    override fun init(context: Context?, appId: String?, initListener: InitListener?) {
        // The listener hears success before the SDK has started. When the SDK later reports it is
        // ready, the listener gets onInitRetry with this platform's id instead.
        initListener?.onInitSuccess()
        // Later calls skip everything below, but they still call onInitSuccess above.
        if (!initialized) {
            initialized = true
            AppLovinSdk.getInstance(context).settings.setVerboseLogging(AmberAdSdk.getInstance().isTestAd)
            if (testMode) {
                AppLovinSdk.getInstance(context).mediationProvider = "max"
                // If the context does not lead to an Application, no callback is registered. The
                // SDK then never starts on this path.
                val app = context?.applicationContext as? Application
                if (app != null) {
                    val callback: ActivityCallback = ActivityCallback(app, this, initListener)
                    app.registerActivityLifecycleCallbacks(callback)
                }
            } else {
                AppLovinSdk.initializeSdk(context,
                                          object : SdkInitializationListener {
                                              override fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration) {
                                                  initListener?.onInitRetry(getPlatformId())
                                              }
                                          })
            }

            SdkConfig.init(context)
            helper.run(null)
        }
    }

    override fun createAd(context: Context, config: AdConfig): AdController? {
        var ad: AdConfig = config
        // Only when both the SDK-wide test-ad flag and this platform's testMode are on. Ad types
        // 4, 3 and 2 get a fixed description from their own config builder, and any other type
        // keeps the config as given.
        if (AmberAdSdk.getInstance().isTestAd && testMode) {
            ad = when (config.adType) {
                4 -> DrawAdConfig.toBuilder(config).setDescription(
                    "45963c866b66993b").build()
                3 -> SplashAdConfig.toBuilder(config).setDescription(
                    "e299ddcfd26ccf42").build()
                2 -> {
                    // Assumes a type-2 config is a BannerAdConfig. An adSize of 1003 picks the
                    // first banner description, and any other size picks the second.
                    val isTemplate: Boolean = (config as BannerAdConfig).adSize == 1003
                    BannerAdConfig.toBuilder(config).setDescription(
                        if (isTemplate) "27451b956049be1e" else "0a753945a3aeb68e").build()
                }
                else -> ad
            }
        }
        try {
            // The controller class is chosen by the original config's layout, even when ad holds
            // the rewritten config.
            return if (AdTypeChecker.isBiddingType(config.layout)) {
                ApplovinInterstitialAd(context, ad)
            } else {
                ApplovinAd(context, ad)
            }
        } catch (ignored: AdException) {
            return null
        }
    }

    override fun getVersionCode(): Int {
        // Read from app metadata, so the value comes from the manifest and not from code.
        return AdUtils2.getMetaDataInt("LIB_AD_APPLOVIN_VERSION_CODE")
    }

    /**
     * One-shot hook: it starts the SDK with the first created Activity, then removes itself, so
     * later Activities do not start it again.
     */
    private class ActivityCallback : ActivityCallbacksAdapter {
        private var application: Application
        private var platform: ApplovinAdPlatform
        private var initListener: InitListener?

        constructor(application: Application, platform: ApplovinAdPlatform, initListener: InitListener?) : super() {
            this.application = application
            this.platform = platform
            this.initListener = initListener
        }

        @SuppressLint("MissingPermission")
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            AppLovinSdk.initializeSdk(activity,
                                      object : SdkInitializationListener {
                                          override fun onSdkInitialized(appLovinSdkConfiguration: AppLovinSdkConfiguration) {
                                              initListener?.onInitRetry(platform.getPlatformId())
                                          }
                                      })
            application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    companion object {
        const val PLATFORM_ID: Int = 50027
        @JvmStatic
        val instance: ApplovinAdPlatform
            get() = AmberAdSdk.getInstance().adPlatformCreators.get(PLATFORM_ID) as ApplovinAdPlatform
        private val helper: BidTokenFetcher = BidTokenFetcher()
    }
}
