/*
 * Holds process-wide static SDK state: the application context, an app tag, an initialized flag
 * and a configurable timeout. Callers must run init or initWithTag before getContext or getAppTag
 * return set values, and init uses an empty tag.
 */
package sdk.core;

import android.content.Context;

public class SdkHost {
	public static final int DEFAULT_TIMEOUT = 10000;
	
	/**
	 * The application context.
	 */
	public static volatile Context context;
	
	public static boolean initialized = false;

	public static volatile String appTag;
	
	// timeout configurable
	public static int timeout = DEFAULT_TIMEOUT;
	
	/**
	 * Get Context.
	 */
	public static Context getContext(){
		return context;
	}
	
	public static String getAppTag() {
		return appTag;
	}
	
	public synchronized static int getTimeout() {
		return timeout;
	}

	public synchronized static void init(Context c) {
		initWithTag(c, "");
	}
	
	public synchronized static void initWithTag(Context c, String tag) {
		// Calls after the first one return at once, so the first context and tag stay.
		if(initialized) return;
		
		if(c == null) {
			throw new IllegalArgumentException("Missing Context");
		}
		
		// Keeps the application context, not the one passed in, such as an activity.
		SdkHost.context = c.getApplicationContext();
		
		initialized = true;
		
		SdkHost.appTag = tag;
	}
	
	public synchronized static void setTimeout(int timeout) {
		SdkHost.timeout = timeout;
	}
}
