/*
 * Copies AdInfo fields to and from a SQLite table, ContentValues and JSON objects, and all of them
 * use the names in AdColumns. Because of that, the keys fromJson reads in the incoming JSON are
 * the same strings as the table's columns. createTable must match what toContentValues writes and
 * what fromCursor reads: adding a field means touching all three, plus fromContentValues and
 * fromJson. toContentValues, fromCursor and fromJson also report the material type to AdStats on
 * each call, and fromContentValues does not.
 */
package ad.device;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import ad.sdk.core.stats.AdStats;

import java.math.BigDecimal;

import org.json.JSONObject;

public class AdRecordMapper {
	public static int retryLimit = 3;
	/**
	 * Define the table of ad cache
	 */
	public interface AdColumns extends BaseColumns {
		/**
		 * Title
		 */
		String titleColumn = "title";
		/**
		 * Description
		 */
		String descColumn = "desc";
		/**
		 * Logo
		 */
		String logoColumn = "logo";
		/**
		 * Package name
		 */
		String pkgColumn = "pkg";
		/**
		 * Download link
		 */
		String curlColumn = "curl";
		/**
		 * Download num
		 */
		String downloadNumColumn = "download_num";
		/**
		 * Rating
		 */
		String ratingColumn = "rating";
		/**
		 * show type
		 */
		String styleColumn="style";
		/**
		 * Stores AdInfo.mt_type.
		 */
		String ctypeColumn = "ctype";
		/**
		 * background
		 */
		String bagpColumn = "bagp";
		/**
		 * Button text
		 */
		String buttonTxtColumn = "button_txt";
		/**
		 * Html material
		 */
		String adColumn = "ad";
		/**
		 * external extension
		 */
		String tactColumn = "tact";
		/**
		 * Deep link
		 */
		String durlColumn = "durl";
		/**
		 * click tracking url
		 */
		String clkTackColumn="clk_tack";
		/**
		 * imp tracking url
		 */
		String impTackColumn = "imp_tack";
		/**
		 * Created time
		 */
		String createTimeColumn="create_time";
		/**
		 * posid
		 */
		String posColumn = "pos";
		/**
		 * showed
		 */
		String isShowColumn = "is_show";
		/**
		 * app id
		 */
		String adidColumn = "adid";
		/**
		 * brand type
		 */
		String bdtColumn = "bdt";
		/**
		 * status
		 */
		String adStatusColumn = "ad_status";
		/**
		 * landing url
		 */
		String wurlColumn = "wurl";
		/**
		 * width
		 */
		String widthColumn = "width";
		/**
		 * height
		 */
		String heightColumn = "height";
		/**
		 * link info JSON holding durl and wurl
		 */
		String dlinkColumn = "dlink";
		/**
		 * end day
		 */
		String edayColumn = "eday";
		/**
		 * start day
		 */
		String sdayColumn = "sday";
		/**
		 * imp count
		 */
		String impColumn = "imp";
		/**
		 * cache time in minutes
		 */
		String pcacheColumn = "pcache";
		/**
		 * Stores AdInfo.fw.
		 */
		String fwColumn = "fw";
		/**
		 * price
		 */
		String priceColumn = "price";
	}

	/**
	 * Only the first six text fields go through nullToEmpty, so the other text columns may be
	 * stored as NULL. The catch swallows any exception, and the caller then gets the values that
	 * were put before the failure. AdInfo.dlink and res_type have no column. Only the deep link
	 * and landing url that fromJson takes out of dlink are kept.
	 */
	public static ContentValues toContentValues(AdInfo info){
		ContentValues contentValues = new ContentValues();
		try{
			contentValues.put(AdColumns.titleColumn, nullToEmpty(info.getTitle()));
			contentValues.put(AdColumns.logoColumn, nullToEmpty(info.getPicUrl()));
			contentValues.put(AdColumns.pkgColumn,nullToEmpty(info.getPkg()));
			contentValues.put(AdColumns.curlColumn, nullToEmpty(info.getPkgUrl()));
			contentValues.put(AdColumns.descColumn, nullToEmpty(info.getDesc()));
			contentValues.put(AdColumns.downloadNumColumn, nullToEmpty(info.getDownloadNum()));
			contentValues.put(AdColumns.ratingColumn, info.getRating());
			contentValues.put(AdColumns.ctypeColumn, info.getMtType());
			contentValues.put(AdColumns.styleColumn,info.getAppShowType());
			contentValues.put(AdColumns.bagpColumn, info.getBackground());
			contentValues.put(AdColumns.buttonTxtColumn, info.getButtonTxt());
			contentValues.put(AdColumns.adColumn,info.getHtml());
			contentValues.put(AdColumns.tactColumn,info.getExtension());
			contentValues.put(AdColumns.durlColumn, info.getDeepLink());
			contentValues.put(AdColumns.clkTackColumn, info.getClickTrackingUrl());
			contentValues.put(AdColumns.impTackColumn, info.getThirdImpUrl());
			contentValues.put(AdColumns.createTimeColumn, info.getCreateTime());
			contentValues.put(AdColumns.posColumn, info.getPosid());
			// The showing count becomes 1 or 0, so reading a row back gives at most 1.
			contentValues.put(AdColumns.isShowColumn, info.isShowed()?1:0);
			contentValues.put(AdColumns.adidColumn, info.getAppId());
			contentValues.put(AdColumns.bdtColumn, info.getBrandType());
			contentValues.put(AdColumns.adStatusColumn, info.getStatus());
			contentValues.put(AdColumns.widthColumn, info.getWidth());
			contentValues.put(AdColumns.heightColumn, info.getHeight());
			contentValues.put(AdColumns.wurlColumn, info.getLandUrl());
			contentValues.put(AdColumns.edayColumn, info.getEday());
			contentValues.put(AdColumns.sdayColumn, info.getSday());
			contentValues.put(AdColumns.impColumn, info.getImp());
			contentValues.put(AdColumns.pcacheColumn, info.getPcache());
			contentValues.put(AdColumns.fwColumn, info.getFw());
			contentValues.put(AdColumns.priceColumn, info.getPrice());
			// Runs each time an ad is converted for writing, so the same ad is counted again on
			// every write.
			AdStats.MaterialType statsType = AdStats.MaterialType.fromValue(info.getMtType());
			AdStats.recordType(statsType);
		}catch (Exception e){
			//ignore
		}
		return  contentValues;
	}

	/**
	 * Keeps the part before the first underscore and writes it into the passed AdInfo before
	 * converting. Example: "123_2" becomes "123". A posId without an underscore is used whole. An
	 * empty or null posId keeps the ad's existing posid.
	 */
	public static ContentValues toContentValuesWithPos(AdInfo info,String posId){
		if(!TextUtils.isEmpty(posId)){
			String[] array=posId.split("_");
			posId=array[0];
			info.setPosid(posId);
		}
		return  toContentValues(info);
	}

	/**
	 * Reads back the keys toContentValues writes. Numeric getters return boxed values that the
	 * int, long and double setters unbox, so every numeric key must be present.
	 */
	public static AdInfo fromContentValues(ContentValues values) {
		if (values == null) return null;
		AdInfo adInfo = new AdInfo();
		adInfo.setTitle(values.getAsString(AdColumns.titleColumn));
		adInfo.setPicUrl(values.getAsString(AdColumns.logoColumn));
		adInfo.setPkg(values.getAsString(AdColumns.pkgColumn));
		adInfo.setPkgUrl(values.getAsString(AdColumns.curlColumn));
		adInfo.setDesc(values.getAsString(AdColumns.descColumn));
		adInfo.setDownloadNum(values.getAsString(AdColumns.downloadNumColumn));
		adInfo.setRating(values.getAsDouble(AdColumns.ratingColumn));
		adInfo.setMtType(values.getAsInteger(AdColumns.ctypeColumn));
		adInfo.setAppShowType(values.getAsInteger(AdColumns.styleColumn));
		adInfo.setBackground(values.getAsString(AdColumns.bagpColumn));
		adInfo.setButtonTxt(values.getAsString(AdColumns.buttonTxtColumn));
		adInfo.setHtml(values.getAsString(AdColumns.adColumn));
		adInfo.setExtension(values.getAsString(AdColumns.tactColumn));
		adInfo.setDeepLink(values.getAsString(AdColumns.durlColumn));
		adInfo.setClickTrackingUrl(values.getAsString(AdColumns.clkTackColumn));
		adInfo.setThirdImpUrl(values.getAsString(AdColumns.impTackColumn));
		adInfo.setCreateTime(values.getAsLong(AdColumns.createTimeColumn));
		adInfo.setPosid(values.getAsString(AdColumns.posColumn));
		adInfo.setIsShowed(values.getAsInteger(AdColumns.isShowColumn));
		adInfo.setAppId(values.getAsInteger(AdColumns.adidColumn));
		adInfo.setBrandType(values.getAsInteger(AdColumns.bdtColumn));
		adInfo.setStatus(values.getAsInteger(AdColumns.adStatusColumn));
		adInfo.setWidth(values.getAsInteger(AdColumns.widthColumn));
		adInfo.setHeight(values.getAsInteger(AdColumns.heightColumn));
		adInfo.setLandUrl(values.getAsString(AdColumns.wurlColumn));
		// eday and sday are read as Integer, while toContentValues put them as long.
		adInfo.setEday(values.getAsInteger(AdColumns.edayColumn));
		adInfo.setSday(values.getAsInteger(AdColumns.sdayColumn));
		adInfo.setImp(values.getAsInteger(AdColumns.impColumn));
		adInfo.setPcache(values.getAsInteger(AdColumns.pcacheColumn));
		adInfo.setFw(values.getAsInteger(AdColumns.fwColumn));
		adInfo.setPrice(values.getAsFloat(AdColumns.priceColumn));
		return  adInfo;
	}

	/**
	 * Lets a text column receive "" instead of NULL.
	 */
	public static String nullToEmpty(String value){

		if(value == null){

			return  "";
		}else{
			return value;
		}
	}


	/**
	 * IF NOT EXISTS makes repeated calls harmless, but a table that already exists under this name
	 * is left as it is, columns included. tableName is pasted into the SQL text, so it must be a
	 * valid identifier. The table has no dlink column.
	 */
	public static void createTable(SQLiteDatabase db, String tableName) {
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ AdColumns.titleColumn + " TEXT,"
				+ AdColumns.descColumn + " TEXT,"
				+ AdColumns.logoColumn + " TEXT,"
				+ AdColumns.pkgColumn + " TEXT,"
				+ AdColumns.curlColumn + " TEXT,"
				+ AdColumns.downloadNumColumn + " TEXT,"
				+ AdColumns.ratingColumn + " DOUBLE,"
				+ AdColumns.styleColumn + " INTEGER,"
				+ AdColumns.ctypeColumn + " INTEGER,"
				+ AdColumns.bagpColumn + " TEXT,"
				+ AdColumns.buttonTxtColumn + " TEXT,"
				+ AdColumns.adColumn + " TEXT,"
				+ AdColumns.tactColumn+" TEXT,"
				+ AdColumns.durlColumn + " TEXT,"
				+ AdColumns.clkTackColumn + " TEXT,"
				+ AdColumns.impTackColumn + " TEXT,"
				+ AdColumns.createTimeColumn + " INTEGER,"
				+ AdColumns.posColumn + " TEXT,"
				+ AdColumns.isShowColumn + " INTEGER,"
				+ AdColumns.adidColumn + " INTEGER,"
				+ AdColumns.bdtColumn + " INTEGER,"
				+ AdColumns.adStatusColumn + " INTEGER,"
				+ AdColumns.widthColumn + " INTEGER,"
				+ AdColumns.heightColumn + " INTEGER,"
				+ AdColumns.wurlColumn + " TEXT,"
				+ AdColumns.pcacheColumn + " INTEGER,"
				+ AdColumns.edayColumn + " INTEGER,"
				+ AdColumns.sdayColumn + " INTEGER,"
				+ AdColumns.impColumn + " INTEGER,"
				+ AdColumns.fwColumn + " INTEGER,"
				+ AdColumns.priceColumn + " FLOAT" + ");");

	}

	/**
	 * The cursor must already sit on a row and include every column createTable defines.
	 * getColumnIndex returns -1 for a column the cursor lacks. The column order in the table does
	 * not matter because each value is looked up by name.
	 */
	public static AdInfo fromCursor(Cursor cursor) {
		if (cursor == null) return null;
		AdInfo adInfo = new AdInfo();
		adInfo.setTitle(cursor.getString(cursor.getColumnIndex(AdColumns.titleColumn)));
		adInfo.setPicUrl(cursor.getString(cursor.getColumnIndex(AdColumns.logoColumn)));
		adInfo.setPkg(cursor.getString(cursor.getColumnIndex(AdColumns.pkgColumn)));
		adInfo.setPkgUrl(cursor.getString(cursor.getColumnIndex(AdColumns.curlColumn)));
		adInfo.setDesc(cursor.getString(cursor.getColumnIndex(AdColumns.descColumn)));
		adInfo.setDownloadNum(cursor.getString(cursor.getColumnIndex(AdColumns.downloadNumColumn)));
		adInfo.setRating(cursor.getDouble(cursor.getColumnIndex(AdColumns.ratingColumn)));
		adInfo.setMtType(cursor.getInt(cursor.getColumnIndex(AdColumns.ctypeColumn)));
		adInfo.setAppShowType(cursor.getInt(cursor.getColumnIndex(AdColumns.styleColumn)));
		adInfo.setBackground(cursor.getString(cursor.getColumnIndex(AdColumns.bagpColumn)));
		adInfo.setButtonTxt(cursor.getString(cursor.getColumnIndex(AdColumns.buttonTxtColumn)));
		adInfo.setHtml(cursor.getString(cursor.getColumnIndex(AdColumns.adColumn)));
		adInfo.setExtension(cursor.getString(cursor.getColumnIndex(AdColumns.tactColumn)));
		adInfo.setDeepLink(cursor.getString(cursor.getColumnIndex(AdColumns.durlColumn)));
		adInfo.setClickTrackingUrl(cursor.getString(cursor.getColumnIndex(AdColumns.clkTackColumn)));
		adInfo.setThirdImpUrl(cursor.getString(cursor.getColumnIndex(AdColumns.impTackColumn)));
		adInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex(AdColumns.createTimeColumn)));
		adInfo.setPosid(cursor.getString(cursor.getColumnIndex(AdColumns.posColumn)));
		adInfo.setIsShowed(cursor.getInt(cursor.getColumnIndex(AdColumns.isShowColumn)));
		adInfo.setAppId(cursor.getInt(cursor.getColumnIndex(AdColumns.adidColumn)));
		adInfo.setBrandType(cursor.getInt(cursor.getColumnIndex(AdColumns.bdtColumn)));
		adInfo.setStatus(cursor.getInt(cursor.getColumnIndex(AdColumns.adStatusColumn)));
		adInfo.setWidth(cursor.getInt(cursor.getColumnIndex(AdColumns.widthColumn)));
		adInfo.setHeight(cursor.getInt(cursor.getColumnIndex(AdColumns.heightColumn)));
		adInfo.setLandUrl(cursor.getString(cursor.getColumnIndex(AdColumns.wurlColumn)));
		adInfo.setEday(cursor.getInt(cursor.getColumnIndex(AdColumns.edayColumn)));
		adInfo.setSday(cursor.getInt(cursor.getColumnIndex(AdColumns.sdayColumn)));
		adInfo.setImp(cursor.getInt(cursor.getColumnIndex(AdColumns.impColumn)));
		adInfo.setPcache(cursor.getInt(cursor.getColumnIndex(AdColumns.pcacheColumn)));
		adInfo.setFw(cursor.getInt(cursor.getColumnIndex(AdColumns.fwColumn)));
		adInfo.setPrice(cursor.getFloat(cursor.getColumnIndex(AdColumns.priceColumn)));
		// Counts every ad read from the table under its material type.
		AdStats.recordType(AdStats.MaterialType.fromValue(adInfo.getMtType()));
		return adInfo;
	}

	/**
	 * A null object yields a fresh AdInfo with defaults, not null. Text fields default to "",
	 * numbers to 0, and the creation time to the current time, so an ad whose JSON lacks
	 * create_time starts its pcache window now.
	 */
	public static AdInfo fromJson(String posid, JSONObject adObj){
		AdInfo adInfo = new AdInfo();
		if(adObj != null){
			adInfo.setTitle(adObj.optString(AdColumns.titleColumn,""));
			adInfo.setDesc(adObj.optString(AdColumns.descColumn,""));
			adInfo.setPicUrl(adObj.optString(AdColumns.logoColumn,""));
			adInfo.setPkg(adObj.optString(AdColumns.pkgColumn,""));
			adInfo.setPkgUrl(adObj.optString(AdColumns.curlColumn,""));
			adInfo.setDownloadNum(adObj.optString(AdColumns.downloadNumColumn,""));
			adInfo.setRating(adObj.optDouble(AdColumns.ratingColumn,0));
			adInfo.setMtType(adObj.optInt(AdColumns.ctypeColumn,0));
			adInfo.setAppShowType(adObj.optInt(AdColumns.styleColumn, 0));
			adInfo.setBackground(adObj.optString(AdColumns.bagpColumn,""));
			adInfo.setButtonTxt(adObj.optString(AdColumns.buttonTxtColumn,""));
			adInfo.setHtml(adObj.optString(AdColumns.adColumn,""));
			adInfo.setExtension(adObj.optString(AdColumns.tactColumn,""));
			adInfo.setClickTrackingUrl(adObj.optString(AdColumns.clkTackColumn,""));
			adInfo.setThirdImpUrl(adObj.optString(AdColumns.impTackColumn,""));
			adInfo.setCreateTime(adObj.optLong(AdColumns.createTimeColumn,System.currentTimeMillis()));
			// A non-empty posid argument wins over any pos key in the JSON.
			if (!TextUtils.isEmpty(posid)) {
				adInfo.setPosid(posid);
			} else {
				adInfo.setPosid(adObj.optString(AdColumns.posColumn));
			}
			// The JSON's is_show value is taken as the initial showing count.
			adInfo.setIsShowed(adObj.optInt(AdColumns.isShowColumn, 0));
			adInfo.setAppId(adObj.optInt(AdColumns.adidColumn,0));
			adInfo.setBrandType(adObj.optInt(AdColumns.bdtColumn,0));
			adInfo.setStatus(adObj.optInt(AdColumns.adStatusColumn,0));
			adInfo.setWidth(adObj.optInt(AdColumns.widthColumn));
			adInfo.setHeight(adObj.optInt(AdColumns.heightColumn));
			adInfo.setDlink(adObj.optString(AdColumns.dlinkColumn, ""));
			// Deep link and landing url come from inside the dlink JSON string, not from top-level
			// keys. Example: dlink {"durl":"A","wurl":"B"} gives deep link A and landing url B. An
			// empty dlink leaves both null.
			adInfo.setDeepLink(adInfo.getJsonField(AdColumns.durlColumn, adInfo.getDlink()));
			adInfo.setLandUrl(adInfo.getJsonField(AdColumns.wurlColumn, adInfo.getDlink()));
			// The schedule and cache fields come from the extension JSON. Example: an extension
			// with eday and sday but no imp or pcache gives imp -1, so the ad counts as shown
			// once, and pcache 60.
			adInfo.setEday(adInfo.getJsonInt(AdColumns.edayColumn, adInfo.getExtension(), -1));
			adInfo.setSday(adInfo.getJsonInt(AdColumns.sdayColumn, adInfo.getExtension(), -1));
			adInfo.setImp(adInfo.getJsonInt(AdColumns.impColumn, adInfo.getExtension(), -1));
			adInfo.setPcache(adInfo.getJsonInt(AdColumns.pcacheColumn, adInfo.getExtension(), 60));
			adInfo.setFw(adObj.optInt(AdColumns.fwColumn, 0));
			// The price goes through BigDecimal.valueOf, which uses the double's decimal string,
			// before it narrows to float.
			adInfo.setPrice(BigDecimal.valueOf(adObj.optDouble(AdColumns.priceColumn, 0)).floatValue());

			AdStats.MaterialType statsType = AdStats.MaterialType.fromValue(adInfo.getMtType());
			AdStats.recordType(statsType);
		}
		return  adInfo;
	}

	/**
	 * Sets only pkg and resType. res_type has no table column, so it is lost if the ad is stored.
	 */
	public static AdInfo createAd(String pkg,int resType){
		AdInfo adInfo = new AdInfo();

		adInfo.setPkg(pkg);
		adInfo.setResType(resType);
		return  adInfo;
	}
}
