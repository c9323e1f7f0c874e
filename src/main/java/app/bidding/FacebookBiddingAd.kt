/*
 * Runs a bidding round through the Facebook Bidding Kit for one ad slot and loads the winning
 * creative. requestBidding fetches a bidder token and builds a bidder whose format follows
 * adConfig.adType. BidderCreateHandler then attaches a listener whose results are handled on the
 * main thread. On a valid bid the price sets the eCPM, every registered AdStateCallback gets
 * onStop, and a matching Facebook ad is created, tagged by attachAd and loaded with the bid
 * payload. reportPaidEvent stores auction prices that getValue blends into a virtual price, and
 * FLAG lets only the first of onLoaded or onClosed report the bid outcome.
 */
package app.bidding

import ad.cache.Ad
import ad.common.AdLogger
import ad.config.AdConfig
import ads.callback2.AdLifecycleCallback
import ads.callback2.AdStateCallback
import ads.controller.SimpleAdController
import ads.error.AdError2
import app.ads.exception.AdException
import app.ads.stats.AdTrackProvider
import android.content.Context
import android.text.TextUtils
import app.ads.core.InfoProvider
import app.ads.facebook.interstitial.FacebookInterstitialAd
import app.ads.facebook.nativead.FacebookNativeAd
import ads.facebook.reward.FacebookRewardVideoAd
import com.lanbelor.ads.AmberAdSdk
import g.r.a.facebookads.FacebookAdProvider
import g.r.a.facebookads.nativebanner.FacebookNativeBannerAd

class FacebookBiddingAd @Throws(AdException::class) constructor(context: Context, config: AdConfig) : SimpleAdController(context, config), AdLifecycleCallback {

    private val context: Context = context
    /**
     * Filled by setCallback, which drops null callbacks but keeps duplicates; each entry gets
     * onStop once a bid passes validation.
     */
    private var mCallback = arrayListOf<AdStateCallback>()
    /**
     * Set only after a bid passes validation in BidResponseTask; until then the notifyWin and
     * notifyLoss calls in onLoaded and onClosed do nothing.
     */
    private var mBidRequest: com.facebook.biddingkit.model.BidRequest? = null

    /**
     * These four fields are written only by reportPaidEvent; -1.0 marks a price that is not known,
     * and getValue tests each price against zero.
     */
    private var bidPayload: String? = null
    private var mWinPrice = -1.0
    private var mLossPrice = -1.0
    private var bidCurrency: String? = null

    @Volatile private var FLAG = false

    // Fetches a bidder token and builds a Facebook bidder for the configured ad type
    private fun requestBidding(onBidderCreated: (com.facebook.biddingkit.bidder.ListenableBidder?) -> Unit) {
        // The provider is looked up by key in the SDK's creator map and cast, so the cast throws
        // if that entry is missing or is not a FacebookAdProvider.
        val provider = AmberAdSdk.getInstance().adPlatformCreators[50001] as FacebookAdProvider
        provider.fetchBidderToken(object : FacebookAdProvider.BidderTokenCallback {
            override fun onTokenReady(token: String?) {
                // A null or empty token ends the attempt: the callback gets null, which
                // BidderCreateHandler reports as an error.
                if(TextUtils.isEmpty(token)){
                    onBidderCreated(null)
                    return
                }
                var bidFormat: com.facebook.biddingkit.facebook.bidder.FacebookAdBidFormat? = null
                // Maps 1 to native, 2 to native banner, 3 to interstitial and 4 to rewarded video,
                // the same mapping BidResponseTask uses to choose the ad class; any other value
                // leaves bidFormat null.
                when(adConfig.adType) {
                    1 -> {
                        bidFormat = com.facebook.biddingkit.facebook.bidder.FacebookAdBidFormat.NATIVE
                    }
                    3 -> {
                        bidFormat = com.facebook.biddingkit.facebook.bidder.FacebookAdBidFormat.INTERSTITIAL
                    }
                    2 -> {
                        bidFormat = com.facebook.biddingkit.facebook.bidder.FacebookAdBidFormat.NATIVE_BANNER
                    }
                    4 -> {
                        bidFormat = com.facebook.biddingkit.facebook.bidder.FacebookAdBidFormat.REWARDED_VIDEO
                    }
                }
                if(bidFormat == null) {
                    onBidderCreated(null)
                    return
                }
                val builder = com.facebook.biddingkit.facebook.bidder.FacebookBidder.Builder(adUnitId, placementId, bidFormat, token)
                // Test mode follows the SDK-wide isTestAd flag.
                onBidderCreated(builder.setTestMode(AmberAdSdk.getInstance().isTestAd).build())
            }
        })
    }

     /**
      * Function object passed to requestBidding; it holds the owning ad so the nested callbacks
      * can reach its private state and methods.
      */
     class BidderCreateHandler(val owner: FacebookBiddingAd): (com.facebook.biddingkit.bidder.ListenableBidder?) -> Unit {
        override fun invoke(bidder: com.facebook.biddingkit.bidder.ListenableBidder?) {
            handleBidder(bidder)
        }

        private fun handleBidder(bidder: com.facebook.biddingkit.bidder.ListenableBidder?) {
            if(bidder != null) {
                // Calls requestBidding on the owner's info object before the listener is set; a
                // null bidder skips this and goes straight to an error.
                owner.info.requestBidding()
                bidder.setListener(BidderCallback(this))
            } else {
                owner.dispatchError("Auction bidder Create is null.")
            }
        }

        private class BidderCallback(val handler: BidderCreateHandler): com.facebook.biddingkit.bidder.BidListener {
            override fun onBidReceived(bid: com.facebook.biddingkit.model.BidRequest?) {
                // Both outcomes are posted to the main handler, so owner state changes and ad
                // creation happen on the main thread.
                MainHandler.getMainHandler().post(BidResponseTask(this, bid))
            }

            override fun onBidFailed(message: String?) {
                MainHandler.getMainHandler().post(BidErrorTask(this, message))
            }

            private class BidResponseTask(private val callback: BidderCallback, private val bid: com.facebook.biddingkit.model.BidRequest?) : Runnable {
                override fun run() {
                    val bidResponse = bid
                    if(bidResponse === null) {
                        callback.handler.owner.dispatchError("facebook bidResponse is null.")
                        return
                    }

                    val plId = bidResponse.placementId
                    // A bid without a placement id or payload cannot load a creative, so it is
                    // rejected before any owner state changes.
                    if(TextUtils.isEmpty(plId) || TextUtils.isEmpty(bidResponse.payload)) {
                        callback.handler.owner.dispatchError("facebook bid is invalid.")
                        return
                    }

                    val owner = callback.handler.owner
                    owner.mBidRequest = bidResponse
                    val floorPrice = bidResponse.price / 100

                    owner.setEcpm(floorPrice)
                    // Callbacks are stopped as soon as a bid is accepted, before the creative load
                    // starts.
                    for (cb in owner.mCallback) {
                        cb.onStop(owner)
                    }

                    // attachAd runs before each load so the ad carries the bid payload and
                    // currency. An unsupported type reports an error instead, although the eCPM
                    // and onStop calls above have already happened.
                    when(owner.adConfig.adType) {
                        1 -> {
                            val ad = FacebookNativeAd(owner.context, owner, bidResponse.placementId)
                            owner.attachAd(ad)
                            ad.loadWithBid(bidResponse.payload)
                        }
                        2 -> {
                            val ad = FacebookNativeBannerAd(owner.context, owner, bidResponse.placementId)
                            owner.attachAd(ad)
                            ad.requestAdWithBid(bidResponse.payload)
                        }
                        3 -> {
                            val ad = FacebookInterstitialAd(owner.context, owner, bidResponse.placementId)
                            owner.attachAd(ad)
                            ad.loadWithBid(bidResponse.payload)
                        }
                        4 -> {
                            val ad = FacebookRewardVideoAd(owner.context, owner, bidResponse.placementId)
                            owner.attachAd(ad)
                            ad.loadWithBid(bidResponse.payload)
                        }
                        else -> {
                            callback.handler.owner.dispatchError("Don't support AdTypeId:${owner.adConfig.adType}.")
                        }
                    }
                }

            }

            /**
             * Passes the Bid Kit failure message, possibly null, unchanged into the ad error.
             */
            private class BidErrorTask(private val callback: BidderCallback, private val message: String?): Runnable {
                override fun run() {
                    callback.handler.owner.dispatchError(message)
                }
            }
        }
    }

    /**
     * Builds an AdError2 for this ad and sends it through AdDispatcher; every failure in the
     * bidding chain ends here.
     */
    private fun dispatchError(msg: String?) {
        AdDispatcher.dispatch(this, AdError2.ofAd(this, msg))
    }

    /**
     * Copies the config ad id, payload and currency onto the ad if it exposes InfoProvider or
     * AdTrackProvider; other types are left untouched. Payload and currency stay null until
     * reportPaidEvent has run.
     */
    private fun attachAd(ad: Ad) {
        val pd = ad as? InfoProvider
        pd?.info?.setPlacementIds(config.adId, bidPayload, bidCurrency)

        val tk = ad as? AdTrackProvider
        tk?.recorder?.setBidChain(config.adId, bidPayload, bidCurrency)
    }

    /**
     * Gives -1.0 unless at least one price is positive. Example: win 2.0 and loss 1.0 give (2.0 +
     * 0.75) / 2 = 1.375; win 2.0 alone gives 1.0; loss 1.0 alone gives 2.125. A price of exactly 0
     * matches no branch.
     */
    override fun getValue(): Double {
        var virtualPrice = -1.0
        // Both the win price and the loss price are known
        if(mWinPrice > 0 && mLossPrice > 0) {
            virtualPrice = (mWinPrice + mLossPrice * 0.75) / 2
        }
        // Only the win price is known
        else if(mWinPrice > 0 && mLossPrice < 0) {
            virtualPrice = mWinPrice * 0.5
        }
        // Only the loss price is known
        else if(mWinPrice < 0 && mLossPrice > 0 ) {
            virtualPrice = mLossPrice * 2.125
        }
        AdLogger.info("TaiChi_Biding=>mWinPrice:$mWinPrice,mLossPrice:$mLossPrice,virtualPrice:$virtualPrice")

        return virtualPrice
    }

    override fun setCallback(callback: AdStateCallback?) {
        if(callback != null) {
            mCallback.add(callback)
        }
    }

    override fun loadAd() {

    }

    /**
     * Only stores the values; they take effect when getValue or a later attachAd reads them.
     */
    override fun reportPaidEvent(payload: String?, winPrice: Double, currency: String?, lossPrice: Double) {
        bidPayload = payload
        mWinPrice = winPrice
        bidCurrency = currency
        mLossPrice = lossPrice
    }

    /**
     * The first of onLoaded or onClosed to run sets FLAG and fixes the reported outcome: a load
     * reports a win, sent on the Bid Kit background executor.
     */
    override fun onLoaded() {
        if(FLAG == false) {
            FLAG = true
            AdLogger.info("FBBidding notifyWin")
            com.facebook.biddingkit.util.BackgroundTasks.EXECUTOR.execute(object : Runnable {
                override fun run() {
                    mBidRequest?.notifyWin()
                }
            })
        }
    }

    /**
     * A close that comes before any load reports a loss; after a load FLAG is already set, so
     * nothing is sent.
     */
    override fun onClosed() {
        if(FLAG == false) {
            FLAG = true
            AdLogger.info("FBBidding notifyLoss")
            com.facebook.biddingkit.util.BackgroundTasks.EXECUTOR.execute(object : Runnable {
                override fun run() {
                    mBidRequest?.notifyLoss()
                }
            })
        }
    }
}
