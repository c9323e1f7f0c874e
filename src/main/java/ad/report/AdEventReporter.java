/*
 * Takes ad events, sends the matching third-party tracking requests, and keeps the shown state of
 * an ad up to date. Every public report method leads to dispatchEvent. There a view sends the
 * impression trackers and updates the stored showing count, and a click sends the click trackers.
 * Tracking fields hold a JSON array of URLs. Each URL gets a shared device-info query appended and
 * is loaded through ReportUrlLoader with a callback that does nothing. updateAdRecordWithStatus
 * decides the new showing count from the ad's imp and schedule fields and hands the ad to
 * AdCacheManager.
 */
package ad.report;

import android.os.Build;
import android.text.TextUtils;

import com.sdk.api.AdSdk;
import com.sdk.api.AdStatus;

import ad.device.AdCacheManager;
import ad.device.AdInfo;
import ad.device.AdPrefs;
import ads.banner.resolve.AdResponse;
import ads.common.AdRequestHelper;
import ads.common.DeviceHelper;
import ads.common.Logger2;
import ad.support.util.ReportUrlLoader;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;

public class AdEventReporter {
    /**
     * dispatchEvent acts only on viewEvent and clickEvent. Other event strings pass its checks and
     * then return with no effect.
     */
    public final static String viewEvent="view";
    public final static String clickEvent="click";
    public final static String insertViewEvent="insertview";
    public final static String detailClickEvent="detail_click";
    public final static String downSuccessEvent="down_success";
    public final static String installSuccessEvent="install_success";
    public final static String clickFailedEvent="click_failed";
    public final static String vastPlayEvent="vast_play";
    public final static String vastClickEvent="vast_click";
    public final static String mpaShowEvent="mpa_show";
    public final static String mpaClickEvent="mpa_click";
    public final static String vastParseStartEvent="vast_parse_start";
    public final static String vastParseEndEvent="vast_parse_end";
    public final static String jumpDetailPageEvent="jump_detail_page";
    public final static String detailPageShowEvent="detail_page_show";
    public final static String detailPageCloseEvent="detail_page_close";
    public final static String urlRedirectedEvent="url_redirected";
    public final static String worldInstallEvent="world_install";

    public static void reportEvent(String event,AdInfo adInfo,String posId,String extra){
        reportEventWithParams(event,adInfo,posId,extra,null);
    }


    public static void reportEventWithParams(String event,AdInfo adInfo,String posId,String extra,Map<String,String> params){
        reportEventFull(event,adInfo,posId,extra,params,null,null,0);
    }

    public static void reportEventFull(String event,AdInfo adInfo,String posId,String extra,Map<String,String> params,String oson,String pos,int ext){
        dispatchEvent(event,adInfo,posId,extra,params,oson,pos,ext,null);
    }

    /**
     * Uses the ad's own posid. A null ad or an empty posid makes the call return with no effect.
     */
    public static void reportEventWithListener(String event,AdInfo adInfo, Map<String,String> params, AdRequestHelper.AdLoadListener listener){
        if(adInfo==null)return ;
        String posId=adInfo.getPosid();

        dispatchEvent(event,adInfo,posId,null,params,null,null,0,listener);
    }

    public static void reportEventWithIndex(String event,AdInfo adInfo,String posId,String extra,Map<String,String> params,final int ext){
        reportEventFull(event,adInfo,posId,extra,params,null,null,ext);
    }

    /**
     * A url ending in ? gets the query directly, one containing ? gets &query, and any other gets
     * ?query. The trim applies only to these checks, so trailing spaces stay in the result. A null
     * or empty url is returned unchanged.
     */
    public static String appendQuery(String url,String query){
        if(!TextUtils.isEmpty(url)){
            if(url.trim().endsWith("?")){
                url+=query;
            }else if(url.trim().contains("?")){
                url+="&"+query;
            }else {
                url+="?"+query;
            }
        }

        return url;
    }

    public static void sendTrackingUrls(String json){
        // The literal text "null" is skipped as well as empty input.
        if((!TextUtils.isEmpty(json))&&(!"null".equals(json))){
            try {
                JSONArray jsonArray = new JSONArray(json);
                //device info
                StringBuffer sb=new StringBuffer();
                try {
                    // If this step fails, the query starts with "&mod=" and has no bud value.
                    sb.append("bud=").append(URLEncoder.encode(DeviceHelper.getAppPackageName(AdSdk.getContext()), "UTF-8"));
                }catch (Exception e){
                    //ignore
                }

                sb.append("&mod=").append(URLEncoder.encode(DeviceHelper.getDeviceModel("ro.product.model", "unknow"), "UTF-8")).append("&osv=").append(Build.VERSION.SDK_INT).append("&sv=").append("1.0.20");
                String deviceInfo=sb.toString();
                if (jsonArray.length() > 0) {
                    // Every entry must be a string. An exception stops the remaining URLs, and the
                    // outer catch prints it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String trackingUrl=jsonArray.getString(i);
                        if(trackingUrl!=null){
                            trackingUrl=appendQuery(trackingUrl,deviceInfo);

                            new ReportUrlLoader(trackingUrl,new ReportUrlLoader.ReportListener(){

                                @Override
                                public void onResult(AdResponse response) {

                                }
                            }).load();
                        }

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    public static void updateAdRecord(String posId,AdInfo adInfo){
        updateAdRecordWithStatus(posId,adInfo,null);
    }
    /**
     * A given status only replaces the status and does not touch the showing count. imp values of
     * 0 and other negatives besides -1 also leave the count alone. In every case with a non-null
     * ad, the ad is written back to the cache.
     */
    public static void updateAdRecordWithStatus(String posId,AdInfo adInfo,AdStatus adStatus){
        if(adInfo!=null){
            if(adStatus!=null){
                adInfo.setStatus(adStatus.mValue);
            }else{
                if(adInfo.getImp()>0){
                    long curTime=System.currentTimeMillis();
                    // Converts seconds to milliseconds. Example: eday 1,700,000,000 becomes
                    // 1,700,000,000,000 ms. Both values are long, so the product does not overflow
                    // int.
                    long  eDay=adInfo.getEday()*1000;
                    long sDay=adInfo.getSday()*1000;
                    if((eDay>=curTime)&&(sDay<=curTime)){//inside the schedule: update the show count
                        // Increments the counter kept for this app_id and eday, then reads it
                        // back, so the ad's count matches the stored one.
                        AdPrefs.incrementAdShown(adInfo.getAppId(),adInfo.getEday());
                        int showCount= AdPrefs.getAdShownCount(adInfo.getAppId(),adInfo.getEday());
                        adInfo.setIsShowed(showCount);
                    }else{//outside the schedule: clean the record and reset it to 1
                        // Outside the window the counter for this app_id and eday is cleared and
                        // the ad counts as shown once.
                        adInfo.setIsShowed(1);
                        AdPrefs.resetAdShown(adInfo.getAppId(),adInfo.getEday());
                    }

                }else if(adInfo.getImp()==-1){//treat as shown
                    adInfo.setIsShowed(1);
                }
            }
            AdCacheManager.getInstance().updateAd(posId,adInfo);
            Logger2.log("updateDatabases,thread name:"+Thread.currentThread().getName()+"ad title:"+adInfo.getTitle());
        }

    }

    public static void dispatchEvent(String event,AdInfo adInfo, String posId, String extra, Map<String, String> params,final String oson,final String pos,final int ext,AdRequestHelper.AdLoadListener listener) {

        // Needs an ad, a posId and an event. Any of them missing drops the report silently.
        if((adInfo==null)||(TextUtils.isEmpty(posId))||(TextUtils.isEmpty(event))){
            return;
        }
        if(viewEvent.equals(event)){
            sendTrackingUrls(adInfo.getThirdImpUrl());
            updateAdRecord(posId,adInfo);

        }else if(clickEvent.equals(event)){
            sendTrackingUrls(adInfo.getClickTrackingUrl());
        }
    }



}
