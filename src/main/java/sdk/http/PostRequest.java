package sdk.http;

import java.util.Map;

/**
 * Concrete class for HTTP POST requests. Uses both the query string parameters and the body content. 
 * 
 */
public class PostRequest extends HttpRequest {
	/**
	 * Constructor for HTTP POST request. The parameters are used to populate the query string, and the body provides the post data. 
	 * @param url The url to call.
	 * @param params The query string parameters for the request in key value pairs. 
	 * @param contentType The content type to use for the body content. 
	 * @param body The body of the POST request. 
	 */
	public PostRequest(final String url, final Map<String, String> params, final String contentType, final byte[] body) {
		// The params still go into the query string, not the body.
		super(url, params);
		mHttpMethod = HttpMethod.POST;
		mContentType = contentType;
		// The bytes are sent as given and must already match contentType, e.g. FORM_CONTENT_TYPE
		// or JSON_CONTENT_TYPE.
		mBody = body;
	}
}
