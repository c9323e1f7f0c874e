/*
 * Checked exception carrying a cause and an HttpResponse, stored as given and returned by
 * getHttpResponse.
 */
package net.jalvovia;

public class HttpException extends Exception {

	public static final long serialVersionUID = -2413629666163901633L;
	
	public HttpException(Exception e,HttpResponse httpResponse) {
		super(e);
		this.httpResponse= httpResponse;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}
	public HttpResponse httpResponse;
	
}
