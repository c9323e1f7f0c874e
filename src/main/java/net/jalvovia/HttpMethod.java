/*
 * HTTP verbs with input/output flags: both read input, only POST writes output; getMethodName
 * returns the constant name, GET or POST.
 */
package net.jalvovia;

public enum HttpMethod {

	GET( true, false),
	POST( true, true );
	
	private HttpMethod( boolean doInput, boolean doOutput) {
		this.doInput = doInput;
		this.doOutput = doOutput;
	}
	
	public boolean isDoInput() {
		return this.doInput;
	}
	
	public boolean isDoOutput() {
		return this.doOutput;
	}
	
	public String getMethodName() {
		return this.toString();
	}
	public boolean doInput;
	public boolean doOutput;

}
