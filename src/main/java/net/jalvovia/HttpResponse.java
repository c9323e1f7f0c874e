/*
 * Snapshots the status code, final URL and header fields of an HttpURLConnection together with a
 * body passed in by the caller.
 */
package net.jalvovia;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpResponse {

	public HttpResponse(HttpURLConnection conn, byte[] body) {
		// Any failure here is logged and swallowed, leaving statusCode 0 and url and headers null,
		// while the body is still kept.
		try{
			statusCode= conn.getResponseCode();
			url = conn.getURL().toString();
			headers= conn.getHeaderFields();
		} catch (Throwable t) {
			Log.e(TAG, "Failed to create HttpResponse", t);
		} 
		this.body = body;
	}
	
	public byte[] getBody() {
		return body;
	}

	public String getBodyAsString(){
		if(body!=null)
			return new String(body);
		return null;
	}
	
	public Map<String,List<String>> getHeaders(){
		return this.headers;
	}
	
	public int getStatusCode(){
		return this.statusCode;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	
	public static final String TAG = "HttpResponse";
	public byte[] body;
	public int statusCode;
	public String url;
	public Map<String,List<String>> headers;
}
