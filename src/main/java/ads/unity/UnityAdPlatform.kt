/*
 * Registers Unity as an ad platform: it reports its name, ids and version code, starts the Unity
 * SDK and builds controllers. init first sets up SdkHost, then marks the shared UnityTokenFetcher
 * ready and runs it, and only then starts the SDK. The InitCallback wrapper marks the fetcher not
 * ready again on failure or retry. createAd picks the bidding or the plain controller by layout,
 * and returns null when construction throws AdException.
 */
package ads.unity

import ads.AdPlatform
import ad.config.AdConfig
import ads.controller.AdController
import app.ads.bidding.AdTypeChecker
import ad.common.AdUtils2
import app.ads.exception.AdException
import app.init.InitError
import app.init.InitListener
import app.task.ResultCallback
import ads.unity.bidding.UnityBidAd
import ads.unity.bidding.UnityTokenFetcher
import android.content.Context
import com.lanbelor.ads.AmberAdSdk
import sdk.core.SdkHost

class UnityAdPlatform : AdPlatform() {

    override fun getName(): String {
        return "unity"
    }

    override fun getPlatformId(): Int {
        return PLATFORM_ID
    }

    @Synchronized
    fun listener(listener: ResultCallback<String>?) {
        helper.run(listener)
    }

    override fun init(context: Context?, appId: String?, listener: InitListener?) {
        SdkHost.init(context)
        // Readiness is set before run(null), so this run happens while the fetcher is ready. Later
        // failure or retry results in InitCallback clear it.
        helper.setReady(true)
        helper.run(null)
        UnitySdkInitializer.getInstance().initialize(context, appId, InitCallback(listener))
    }

    override fun createAd(context: Context, config: AdConfig): AdController? {
        try {
            // AdException from either constructor is caught below and turned into a null
            // controller.
            return if (AdTypeChecker.isBiddingType(config.layout)) {
                UnityBidAd(context, config)
            } else {
                UnityBaseAd(context, config)
            }
        } catch (ignored: AdException) {
            return null
        }
    }

    override fun getBidPlatformId(): Int {
        // Bidding uses its own id, not PLATFORM_ID.
        return 50036
    }

    override fun getVersionCode(): Int {
        return AdUtils2.getMetaDataInt("LIB_AD_UNITY_VERSION_CODE")
    }

    /**
     * Resets the token fetcher's ready state and passes every result on to the SDK's listener.
     */
    private class InitCallback(private val listener: InitListener?) : InitListener {
        /**
         * 初始化失败时的回调方法。
         *
         * @param initError 初始化错误。
         */
        override fun onInitFailed(platformId: Int, initError: InitError) {
            // Cleared before the listener is told, so code the listener runs sees the fetcher as
            // not ready.
            helper.setReady(false)
            listener?.onInitFailed(platformId, initError)
        }

        override fun onInitSuccess() {
            listener?.onInitSuccess()
        }

        override fun onInitRetry(platformId: Int) {
            helper.setReady(false)
            listener?.onInitRetry(platformId)
        }
    }

    companion object {
        /**
         * 获取单例实例
         *
         * @return 返回UnityAdPlatform的单例实例
         */
        @JvmStatic
        val instance: UnityAdPlatform
            get() = AmberAdSdk.getInstance().adPlatformCreators.get(PLATFORM_ID) as UnityAdPlatform

        /**
         * 广告平台帮助类实例
         */
        private val helper: UnityTokenFetcher = UnityTokenFetcher()

        /**
         * 广告平台标识常量
         */
        const val PLATFORM_ID: Int = 50033
    }
}
