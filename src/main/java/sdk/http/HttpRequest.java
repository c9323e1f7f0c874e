package sdk.http;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The abstract base class for HTTP requests. Contains the values necessary for the request. 
 * 
 */
public abstract class HttpRequest {

	public static final String TAG = "HttpRequest";
	
	public byte[] mBody = null;
	public String mContentType;
	public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded;charset=UTF-8";
	public static final String JSON_CONTENT_TYPE = "application/json";
	public HttpMethod mHttpMethod;
	public String mUrl = "";

	/**
	 * Constructor for request object.
	 * @param url The URL to call. 
	 * @param params The parameters to add to the query string of the request. 
	 */
	public HttpRequest(final String url, final Map<String, String> params) {
		// A null url leaves mUrl as "".
		if(null != url) {
			mUrl = url;
		}

		// A null map adds nothing, but an empty map still appends a bare "?".
		if(null != params) {
			mUrl += "?" + encodeParams(params);
		}
	}

	/**
	 * Encodes the parameters given into a query string format. 
	 * @param params The parameters to encode. 
	 * @return A string of the parameters for use in an HTTP request. 
	 */
	private String encodeParams(final Map<String, String> params) {
		// Keys are appended unencoded and values URL-encoded, in the map's iteration order.
		// Example: {a:"x y", b:null} becomes "a=x+y&b". A null value yields the bare key.
		final StringBuilder formBody = new StringBuilder();
		for(final String key : params.keySet()) {
			if(formBody.length() > 0) {
				formBody.append("&");
			}

			formBody.append(key);
			final String value = params.get(key);
			if(null != value) {
				formBody.append("=");
				try {
					formBody.append(URLEncoder.encode(value, "UTF-8"));
				} catch (final UnsupportedEncodingException e) {
					// On failure the value is dropped, leaving "key=".
					Log.e(TAG, "Failed url encode: ", e);
				}
			}
		}
		return formBody.toString();
	}


	/**
	 * Get the request body for the request. 
	 * @return The body of the HTTP request. 
	 */
	public byte[] getBody() {
		return mBody;
	}
	/**
	 * Get the content type of the request.
	 * @return The content type.
	 */
	public String getContentType() {
		return mContentType;
	}
	/**
	 * Get the HTTP Method of the request.
	 * @return The HTTP Method 
	 */
	public HttpMethod getHttpMethod() {
		return mHttpMethod;
	}

	/**
	 * Get the URL of the request.
	 * @return The URL encoded as a string. 
	 */
	public String getUrl() {
		return mUrl;
	}
}
