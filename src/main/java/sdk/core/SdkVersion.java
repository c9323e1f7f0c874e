/*
 * Holds the SDK version name as a single string constant.
 */
package sdk.core;

public class SdkVersion {
	public static final String VERSION_NAME = "3.1.1";
}
