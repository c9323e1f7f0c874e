package sdk.http;

/**
 * Base Exception class used by requester and/or client to communicate errors. 
 * 
 */
public class HttpException extends Exception {

	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	public static final long serialVersionUID = -2413629666163901633L;

	public HttpResponse httpResponse;
	
	/**
	 * Constructor for HttpException. Wraps a <code>HttpResponse</code> object in order to make additional information available to listener.
	 * @param cause The exception that caused this exception to occur. 
	 * @param httpResponse The HTTP response to make available for this exception. 
	 */
	public HttpException(Exception cause, HttpResponse httpResponse) {
		super(cause);
		this.httpResponse = httpResponse;
	}
	
	/**
	 * Get the HTTP response for this exception. 
	 * @return The <code>HttpResponse</code> wrapped by this exception. 
	 */
	public HttpResponse getHttpResponse() {
		return this.httpResponse;
	}
}
