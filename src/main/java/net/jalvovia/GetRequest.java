/*
 * GET request whose URL carries the encoded query built by HttpRequest.
 */
package net.jalvovia;

import java.util.Map;

public class GetRequest extends HttpRequest {

	public GetRequest( String url, Map<String,String> queries) {
		super(url, queries);
		this.method = HttpMethod.GET;
	}
	
}
