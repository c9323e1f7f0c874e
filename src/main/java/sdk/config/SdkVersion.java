/*
 * Holds the SDK's version name as a compile-time string constant.
 */
package sdk.config;

public class SdkVersion {

	public static final String VERSION_NAME = "3.1.1";
}
