package sdk.http;

import java.util.Map;

/**
 * Concrete class for HTTP GET requests. 
 * 
 */
public class GetRequest extends HttpRequest {

	/**
	 * Constructor for Http GET request. 
	 * @param url The URL to call 
	 * @param params set of query string parameters for the request in key value pairs.
	 */
	public GetRequest(final String url, final Map<String, String> params) {
		super(url, params);
		// Set after super(), because the base constructor only builds the URL. The body stays
		// null.
		mHttpMethod = HttpMethod.GET;
	}
}
