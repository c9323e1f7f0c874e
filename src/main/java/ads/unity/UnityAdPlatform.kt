package ads.unity

import ads.AdPlatform
import ad.config.AdConfig
import ads.controller.AdController
import app.ads.bidding.AdTypeChecker
import ads.common.AdUtils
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
        helper.setListener(listener)
    }

    /**
     * Each call sets up the SDK again. The token fetcher is marked ready before the init result is
     * known, and a failure or retry callback resets it to false.
     */
    override fun init(context: Context?, appId: String?, listener: InitListener?) {
        SdkHost.init(context)
        helper.ready = true
        helper.setListener(null)
        UnitySdkInitializer.getInstance().initialize(context, appId, InitCallback())
    }

    /**
     * An AdException from construction yields null instead of propagating.
     */
    override fun createAd(context: Context, config: AdConfig): AdController? {
        try {
            return if (AdTypeChecker.isBiddingType(config.layout)) {
                UnityBidAd(context, config)
            } else {
                UnityBaseAd(context, config)
            }
        } catch (ignored: AdException) {
            return null
        }
    }

    /**
     * Bidding uses its own id, distinct from PLATFORM_ID.
     */
    override fun getBidPlatformId(): Int {
        return 50036
    }

    override fun getVersionCode(): Int {
        return AdUtils.getMetaDataInt("LIB_AD_UNITY_VERSION_CODE")
    }

    private class InitCallback : InitListener {
        /**
         * 初始化失败时的回调方法。
         *
         * @param initError 初始化错误。
         */
        override fun onInitFailed(platformId: Int, initError: InitError) {
            helper.ready = false
        }

        override fun onInitSuccess() {}

        override fun onInitRetry(platformId: Int) {
            helper.ready = false
        }
    }

    /**
     * The token fetcher is held here, so every instance shares its ready state and listener.
     */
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
