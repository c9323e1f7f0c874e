/*
 * Constants shared by the SDK: a log tag, numeric codes for ad frameworks, click actions, display
 * styles and request modes, a mutable base URL, and the Event enum naming steps of loading,
 * showing, downloading and reporting. The ad classes read REQUEST_MODEL_MIX as their default
 * request mode, and IncentiveVideoAd passes VEXT_INCENTIVE_VIDEO to VideoCardAd.setVext.
 */
package com.sdk.api;

/**
 * SDK常量表
 */
public final class Const {
    public static final String TAG = "ADSDK";//SDKTag
    /**
     * The framework codes run 1 through 6 with no gaps or repeats, so a new framework needs a
     * value not already used here.
     */
    public static final int FW_VAPID1 = 1;//VPaid1.0
    public static final int FW_VAPID2 = 2;//VPaid2.0
    public static final int FW_MRAID1 = 3;//Mraid1.0
    public static final int FW_ORMMA = 4;//ORMMA
    public static final int FW_MRAID2 = 5;//Mraid2.0
    public static final int FW_MRAID3 = 6;//Mraid3.0
    public static final int IAB_TYPE_BANNER = 0X1;
    /**
     * APP_SHOW_TYPE_L and APP_SHOW_TYPE_P use 0 and 1, while the APP_SHOW_TYPE_STYLE_* codes below
     * use 1 to 3, so a value of 1 means different things in the two sets.
     */
    public static final int APP_SHOW_TYPE_L = 0;
    public static final int APP_SHOW_TYPE_P = 1;

    public static final boolean impressionTrigAdShow = true;

    /**
     * The four click-action codes are distinct, 1 to 4, so code that compares against them can
     * tell each action apart.
     */
    public static final int MT_TYPE_OPEN_DOWNLOAD = 0X1;
    public static final int MT_TYPE_OPEN_BROWSER = 0X2;
    public static final int MT_TYPE_OPEN_INTERNAL = 0X3;
    public static final int MT_TYPE_OPEN_DEEPLINK = 0X4;

    public static final int APP_SHOW_TYPE_STYLE_NATIVE = 0X1;
    public static final int APP_SHOW_TYPE_STYLE_BANNER = 0X2;
    public static final int APP_SHOW_TYPE_STYLE_VAST = 0X3;
    public static final String VERSION = "1";//SDK版本

    /**
     * Both ad classes in this package start with REQUEST_MODEL_MIX; IncentiveVideoAd forwards its
     * value to VideoCardAd.setRequestMode at load time.
     */
    public static final int REQUEST_MODEL_MIX = 1;//混合模式
    public static final int REQUEST_MODEL_ONLY_NET = 2;//只请求网络
    public static final int REQUEST_MODEL_ONLY_CACHE = 3;//只请求缓存

    public static final int TYPE_CPT_AD = 2;


    public static final int UTC_TIME_KEY = 2;

    /**
     * This field is neither final nor initialised, so it stays null until something assigns it.
     */
    public static String BASE_URL;

    public static final int VEXT_INCENTIVE_VIDEO = 3000; //激励视频


    /**
     * Appending new constants at the end keeps the order and ordinal() of the existing ones
     * unchanged.
     */
    public static enum Event {
        DEFAULT,
        NO_LOAD, LOAD, LOADED, LOADFAIL, DATA_ERROR, GET_VIEW,
        SHOW, SHOW_FAIL, SHOW_SUCCESS,
        PARSE_START, PARSE_SUCCESS, PARSE_FAIL,
        LOAD_KB, REPORT_SHOW, REPORT_CLICK,
        DATA_LOADED, STATIC_IMAGE_LOADED, GIF_IMAGE_LOADED,
        DATA_STATIC_IMAGE_LOADED, DATA_GIF_IMAGE_LOADED,
        IMPRESSION, END_IMPRESSION,
        CLICKVIEW, CLICKSKIP,
        TIPS_IMPRESSION, TIPS_CLICK,
        MEDIA_PLAYBACK_ERROR,// 媒体播放错误

        BS_LOAD, BS_LOAD_SUCCESS, BS_LOAD_FAIL,
        BS_PRELOAD, BS_PRELOAD_SUCCESS, BS_PRELOAD_FAIL,

        BS_IMAGE_DOWNLOAD_SUCCESS, BS_IMAGE_DOWNLOAD_FAIL,
        BS_VIDEO_DOWNLOAD_SUCCESS, BS_VIDEO_DOWNLOAD_FAIL,

        BS_IMPRESSION, BS_LEARN_MORE, BS_REPLAY, BS_SKIP, BS_FINISHED,
        BS_PLAYBACK_ERROR, BS_LIMITE_FREQUENCY,

        // Vast
        VAST_PARSE_SUCCESS,
        VAST_PARSE_START,
        VAST_PARSE_FAIL,
        // 下载事件
        DOWNLOAD_START, DOWNLOAD_SUCCESS, DOWNLOAD_FAIL,
        // 广告事件
        GET_Ad, AD_EXPIRED, CREATE_VIEW_SUCCESS, CREATE_VIEW_FAIL, CREATE_VIEW_DETAIL_INFO,

        // 加载事件
        LOAD_START,// 加载广告开始
        LOAD_PICKS_AD_START,
        LOAD_PICKS_AD_SUCCESS,
        LOAD_PICKS_AD_FAIL,
        LOAD_TOTAL,
        CALLBACK_SUCCESS,
        CALLBACK_FAILED,

        CLICKED,
        GET_AD_SUCCESS,
        GET_AD_FAIL,

        FEED_IMAGE_LOAD,
        FEED_IMAGE_LOADED,
        FEED_IMAGE_LOADFAIL,

        FEED_BIT_SAVE,
        FEED_BIT_SAVE_SUCCESS,
        FEED_BIT_SAVE_FAIL,

        LOAD_PICKS_NET_SUCCESS,
        LOAD_PICKS_NET_FAIL,
        LOAD_PICKS_CACHE_SUCCESS,
        LOAD_PICKS_CACHE_FAIL,

        BannerView_loadAd,
        BannerView_onLoaded,
        BannerView_onFailed,
        BannerView_onAdPrepareFail,
        BannerView_onAdPrepared,
        BannerView_onClicked,

        BannerViewController_loadAd,
        BannerViewController_onFailed,
        BannerViewController_onAdLoaded,
        BannerViewController_loadBannerFromAd,
        BannerViewController_parseHtmlData,

        HtmlBanner_loadBanner,
        START_NET_REQUEST,

    }
}
