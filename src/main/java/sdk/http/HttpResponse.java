package sdk.http;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Base class for HTTP responses. Contains all the components of an HTTP response. 
 * 
 */
public class HttpResponse {

	public static final String TAG = "HttpResponse";
	
	public Map<String, List<String>> headers;
	public int statusCode;
	public byte[] body;
	public String url;

	/**
	 * Full constructor. 
	 * @param connection A <code>HttpUrlConnection</code> that was used to make the request. 
	 * @param body The body of the response as a byte array. 
	 */
	public HttpResponse(final HttpURLConnection connection, final byte[] body) {
		// If any connection call throws, the fields not yet set keep their defaults (statusCode 0,
		// url and headers null). The error is only logged.
		try {
			this.statusCode = connection.getResponseCode();
			this.url = connection.getURL().toString();
			this.headers = connection.getHeaderFields();
		} catch(Throwable t) {
			Log.e(TAG, "Failed to create HttpResponse", t);
		}
		// Assigned outside the try, so the body is kept even when reading the connection fails.
		this.body = body;
	}

	/**
	 * Get the body of the response as a byte array. 
	 * @return A byte array. 
	 */
	public byte[] getBody() {
		return this.body;
	}
	
	public String getBodyString() {
		// Decodes with the platform default charset and returns null when there is no body.
		return body != null ? new String(this.body) : null;
	}

	/**
	 * Get the headers of the response.
	 * @return The headers as a map of strings. 
	 */
	public Map<String, List<String>> getHeaders() {
		return this.headers;
	}

	/**
	 * Get the status/HTTP response code.
	 * @return The status/response code.
	 */
	public int getStatusCode() {
		return this.statusCode;
	}

	/**
	 * The URL of the response. 
	 * @return The URL as a string of the HTTP response. 
	 */
	public String getUrl() {
		return this.url;
	}
}
