package sdk.http;

/**
 * HTTP method types, and whether doOutput/doInput can be used. 
 * 
 */
public enum HttpMethod {
	/**
	 * GET allows input only. POST allows both input and output.
	 */
	GET(true, false), POST(true, true);

	public boolean mDoInput;
	public boolean mDoOutput;

	/**
	 * Constructor, to set doInput/doOutput. 
	 */
	private HttpMethod(boolean doInput, boolean doOutput) {
		mDoInput = doInput;
		mDoOutput = doOutput;
	}
	
	/**
	 * Whether this method type supports input. 
	 * @return boolean value.
	 */
	public boolean getDoInput() {
		return mDoInput;
	}
	/**
	 * Whether this method type supports output. 
	 * @return boolean value.
	 */
	public boolean getDoOutput() {
		return mDoOutput;
	}
	
	/**
	 * Get the string version of the enum. 
	 * @return String of method type. 
	 */
	public String getMethodName() {
		// Relies on the enum constant names "GET" and "POST" matching the HTTP method tokens.
		return this.toString();
	}
}
