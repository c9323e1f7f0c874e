/*
 * Base for GET and POST requests: the constructor fixes the final URL once, and subclasses set
 * method, contentType and body afterwards.
 */
package net.jalvovia;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public abstract class HttpRequest {

	public HttpRequest(String url,Map<String,String> params) {
		// A null url keeps the empty default.
		if(url != null) this.url=url;
		if(params != null){
			String queryStr = buildQuery(params);
			this.url += ( "?" + queryStr );
		}
	}	
	/**
	 * Only values are URL-encoded as UTF-8; keys go in raw, and a null value leaves a bare key.
	 * Example: {a="x y", b=null} gives a=x+y&b, in the map's iteration order. An empty map yields
	 * an empty string, so the URL ends in a lone ?.
	 */
	private String buildQuery(Map<String,String> params) {
		StringBuilder query = new StringBuilder();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			if (query.length() > 0) {
				query.append("&");
			}
			query.append(key);
			String value = params.get(key);
			if (value != null) {
				query.append("=");
				try {
					query.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					Log.e(TAG, "Failed url encode: ", e);
				}
			}
		}
		return query.toString();
	}
	
	public byte[] getBody() {
		return body;
	}

	public String getContentType() {
		return contentType;
	}

	public HttpMethod getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public static final String TAG = "HttpRequest";
	public static final String CONTENT_TYPE_JSON = "application/json";
	public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
	
	public HttpMethod method;
	public String contentType;
	public byte[] body;
	public String url="";
}
