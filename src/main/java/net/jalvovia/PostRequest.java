/*
 * POST request keeping query params in the URL and storing the given body bytes and content type.
 */
package net.jalvovia;

import java.util.Map;

public class PostRequest extends HttpRequest {

	public PostRequest(String url, Map<String, String> params,String contentType, byte[] body) {
		super(url,params);
		this.method = HttpMethod.POST;
		this.contentType = contentType;
		this.body = body;
	}

}
