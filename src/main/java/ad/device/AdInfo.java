/*
 * Holds one ad record in memory, and AdRecordMapper fills and reads it when it copies records to
 * and from a database table, ContentValues and JSON. Most members are plain accessors. A few
 * methods add logic. isCacheValid decides whether a stored ad may still be used, either from the
 * schedule in the extension string or from the creation time plus pcache minutes. mIsShowed is a
 * count, not a flag, and isShowed only asks whether it is above zero. equals and hashCode compare
 * app_id alone.
 */
package ad.device;

import android.text.TextUtils;

import com.sdk.api.AdStatus;

import ads.common.DeviceHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo implements Serializable  {
	/**
	 * Changing this value stops Java serialization from reading instances written with the old
	 * value.
	 */
	public static final long serialVersionUID = -5809782578272944450L;

	public int app_id;
	public String title;
	public String pic_url;
	public String pkg;
	public String pkg_url;
	public double rating;
	public String desc;
	public int mt_type;
	/**
	 * Stays -1 until a setter runs; fromJson writes 0 when the JSON lacks the style key.
	 */
	public int app_show_type = -1;
	public String background;
	public String button_txt;
	public String html;
	public String mExtension;
	public String land_url;
	public String mDeepLink;
	public String mClickTrackingUrl;
	public String mThirdImpUrl;
	/**
	 * A count of showings. AdEventReporter may set it from a per-ad counter, but AdRecordMapper
	 * writes only 1 or 0 to the table.
	 */
	public int mIsShowed = 0;
	/**
	 * Epoch milliseconds, since isCacheValid subtracts it from System.currentTimeMillis().
	 */
	public long mCreateTime;
	public String mPosid;
	public int brand_type;
	public int status;
	public String download_num;
	public int mWidth;
	public int mHeight;
	public String dlink;
	public boolean needPrepareWebView = true;
	/**
	 * eday and sday are seconds: AdEventReporter multiplies them by 1000 before comparing them
	 * with the current millisecond time. fromJson sets -1 when the extension lacks them.
	 */
	public long eday;
	public long sday;
	/**
	 * AdEventReporter counts showings per schedule when this is above 0, and treats the ad as
	 * shown once when it is -1.
	 */
	public int imp;
	/**
	 * Minutes an ad without a schedule stays cached. fromJson defaults it to 60.
	 */
	public int pcache;
	public int fw= 0;
	public float price;
	public boolean videoOnlyWifi = false;
	public int res_type;
	public int mPriority;
	public static final int ICON_SIZE_LARGE = 80;
	public static final int ICON_SIZE_SMALL = 56;
	public AdInfo(){

	}

	public void initEmpty(String posid){

	}

	/**
	 * initEmpty has an empty body, so the result differs from a fresh instance only in pkg.
	 */
	public  static  AdInfo ofPackage(String packageName){
		AdInfo adInfo = new AdInfo();
		adInfo.initEmpty("");
		adInfo.pkg = packageName;
		return adInfo;
	}

	/**
	 * Returns null for an empty or unparsable string, and "" when the key is absent.
	 */
	private String readJsonString(String json, String key){
		if(!TextUtils.isEmpty(json)){
			try {
				return new JSONObject(json).optString(key, "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public  int getAppId() {
		return app_id;
	}

	public  void setAppId(int appId) {
		this.app_id = appId;
	}

	public  String getTitle() {
		return title;
	}

	public  void setTitle(String title) {
		this.title = title;
	}

	public  String getPicUrl() {
		return pic_url;
	}

	public int getAppShowType(){return app_show_type;}

	public void setAppShowType(int appShowType){
		this.app_show_type = appShowType;
	}

	public  void setPicUrl(String picUrl) {
		this.pic_url = picUrl;
	}

	public  String getPkg() {
		return pkg;
	}

	public  void setPkg(String pkg) {
		this.pkg = pkg;
	}

	public  String getPkgUrl() {
		return pkg_url;
	}

	public  void setPkgUrl(String downloadUrl) {
		this.pkg_url = downloadUrl;
	}

	public  double getRating() {
		return rating;
	}

	public  void setRating(double rating) {
		this.rating = rating;
	}

	public  String getDesc() {
		return desc;
	}

	public  void setDesc(String desc) {
		this.desc = desc;
	}

	public  String getDownloadNum() {
		return download_num;
	}

	public  void setDownloadNum(String downloadNum) {
		this.download_num = downloadNum;
	}

	public  int getMtType() {
		return mt_type;
	}

	public  void setMtType(int adType) {
		this.mt_type = adType;
	}

	public  String getBackground() {
		return background;
	}

	public  void setBackground(String background) {
		this.background = background;
	}

	public  String getButtonTxt() {
		return button_txt;
	}

	/**
	 * Only non-empty text is trimmed. null and "" are stored as given.
	 */
	public  void setButtonTxt(String buttonTxt) {
		if(!TextUtils.isEmpty(buttonTxt)){
			buttonTxt = buttonTxt.trim();
		}
		this.button_txt = buttonTxt;
	}

	public  String getHtml() {
		return html;
	}

	public  void setHtml(String html) {
		this.html = html;
	}

	public void setExtension(String mExtension) {
		this.mExtension = mExtension;
	}

	public String getExtension() {
		return mExtension;
	}

	public  String getLandUrl() {
		return land_url;
	}

	public  void setLandUrl(String landUrl) {
		this.land_url = landUrl;
	}

	public  void setClickTrackingUrl(String clickUrl) {
		this.mClickTrackingUrl = clickUrl;
	}

	public  String getClickTrackingUrl() {
		return this.mClickTrackingUrl;
	}

	public  void setThirdImpUrl(String impUrl) {
		this.mThirdImpUrl = impUrl;
	}

	public  String getThirdImpUrl() {
		return mThirdImpUrl;
	}

	public void setIsShowed(int isShowed) {
		this.mIsShowed = isShowed;
	}

	public  int getIsShowed() {
		return mIsShowed;
	}

	/**
	 * Adds one to the count on each call, so isShowed turns true after the first call.
	 */
	public void markShowed(boolean isShowed){
		mIsShowed++;
	}


	
	public  boolean isShowed(){
		return mIsShowed>0;
	}

	public  void setCreateTime(long createTime) {
		this.mCreateTime = createTime;
	}

	public  long getCreateTime() {
		return mCreateTime;
	}

	public  void setDeepLink(String deepLink) {
		this.mDeepLink = deepLink;
	}

	public  String getDeepLink() {
		return mDeepLink;
	}

	
	public  void setPosid(String idPosid) {
		this.mPosid = idPosid;
	}

	public  String getPosid() {
		return mPosid;
	}

	public  int getBrandType() {
		return brand_type;
	}

	public  void setBrandType(int brandType) {
		this.brand_type = brandType;
	}

	/**
	 * Two ads with the same app_id are equal even if every other field differs. Hashed collections
	 * therefore keep one ad per app_id, and all ads left at the default id of 0 collapse into one.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AdInfo)) {
			return false;
		}
		return ((AdInfo) o).app_id == app_id;
	}

	@Override
	public int hashCode() {
		// Matches equals, which also reads only app_id.
		return app_id;
	}

	public int getIsPriority() {
		return mPriority;
	}

	public void setPriority(int isPriority) {
		this.mPriority = isPriority;
	}

	public  int getStatus() {
		return status;
	}

	public  void setStatus(int status) {
		this.status = status;
	}

	public  boolean isStatusNormal(){
		// Compares the raw status int with the enum's mValue. Any other value, including the
		// default 0 unless NORMAL maps to it, counts as not normal.
		return status == AdStatus.NORMAL.mValue;
	}


	public void setWidth(int width) {
		this.mWidth = width;
	}


	public int getWidth() {
		return mWidth;
	}

	/**
	 * Returns null when either argument is empty or the JSON does not parse. Returns "" when the
	 * object lacks the key. Example: on {"durl":"x"}, asking for "wurl" gives "".
	 */
	public  String getJsonField(String jsonField, String json){
		String res = null;
		if(TextUtils.isEmpty(jsonField)){
			return  res;
		}
		if(TextUtils.isEmpty(json)){
			return  res;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			res = jsonObject.optString(jsonField, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  res;
	}

	/**
	 * Returns def when either argument is empty. optInt also gives def when the key is missing or
	 * its value is not numeric.
	 */
	public  int getJsonInt(String jsonField, String json, int def){
		int res = 0;
		if(TextUtils.isEmpty(jsonField)){
			return  def;
		}
		if(TextUtils.isEmpty(json)){
			return  def;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			res = jsonObject.optInt(jsonField, def);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  res;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	public int getHeight() {
		return mHeight;
	}

	public  void setDlink(String dlink){
		this.dlink = dlink;
	}

	public String getDlink() {
		return dlink;
	}

	public  String getDefaultText() {
		return "";
	}

	// Without a schedule in the extension, the ad stays valid for pcache minutes after creation.
	public  boolean isCacheValid() {
		boolean isScheduleValid;
		if (DeviceHelper.isScheduleMissing(mExtension)) {
			// Example: pcache 60 gives 60*60*1000 = 3,600,000 ms, so an ad created at time T stays
			// valid until T plus one hour. With pcache 0 it is never valid.
			isScheduleValid = System.currentTimeMillis() - getCreateTime() < AdInfo.this.getPcache() * 60 * 1000;
		} else {
			// When a schedule exists, pcache and the creation time play no part, and DeviceHelper
			// alone decides.
			isScheduleValid = DeviceHelper.isWithinSchedule(mExtension, false, false);
		}
		return isScheduleValid;
	}

	public void setNeedPrepareWebView(boolean needPrepareWebView) {
		this.needPrepareWebView = needPrepareWebView;
	}

	public boolean isNeedPrepareWebView() {
		return needPrepareWebView;
	}

	public boolean isValidMtType() {
		// Only the four values 1 to 4 pass, so the default 0 that fromJson writes when ctype is
		// absent fails.
		return mt_type == 2 || mt_type == 4 || mt_type == 1 || mt_type == 3;
	}

	public boolean isMtType1() {
		return mt_type == 1;
	}

	public boolean isMtType4() {
		return mt_type == 4;
	}

	public void setEday(long eday) {
		this.eday = eday;
	}

	public long getEday() {
		return eday;
	}

	public void setSday(long sday) {
		this.sday = sday;
	}

	public long getSday() {
		return sday;
	}

	public void setImp(int imp) {
		this.imp = imp;
	}

	public int getImp() {
		return imp;
	}

	public void setPcache(int pcache) {
		this.pcache = pcache;
	}

	public int getPcache() {
		return pcache;
	}

	public boolean isMtType2() {
		return mt_type == 2;
	}

	public boolean isMtType3() {
		return mt_type == 3;
	}

	public void setFw(int fw) {
		this.fw = fw;
	}

	public int getFw() {
		return fw;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getPrice() {
		return price;
	}

	public void setVideoOnlyWifi(boolean videoOnlyWifi) {
		this.videoOnlyWifi = videoOnlyWifi;
	}

	public boolean isVideoOnlyWifi() {
		return videoOnlyWifi;
	}

	public int getResType() {
		return res_type;
	}

	public void setResType(int res_type) {
		this.res_type = res_type;
	}
}
