package sdk.config;

import android.content.Context;

public class SdkConfig {
	
	/** Application Context */
	public static volatile Context appContext;

	/**
	 * Empty when init(Context) was used. Null before the first init.
	 */
	public static volatile String appKey;
	
	/** True once the framework has been initialized. */
	public static boolean initialized;

	/** Default timeout in milliseconds. */
	public static final int DEFAULT_TIMEOUT_MS = 10 * 1000;

	/** Current timeout in milliseconds. */
	public static int timeoutMillis = DEFAULT_TIMEOUT_MS;
	
	/**
	 * 返回应用程序上下文
	 */
	public static Context getAppContext() {
		 return appContext;
	}

	public static String getAppKey() {
		return appKey;
	}

	/**
	 * The setter has no bounds check, so zero or negative values are stored as given.
	 */
	public static synchronized int getTimeoutMillis() {
		return timeoutMillis;
	}
	
	/**
	 * 初始化框架
	 *
	 * @param context
	 *            本地应用的Context
	 */
	public static synchronized void init(Context context) {
		// Passes an empty app key. A later init(context, key) is then ignored, because only the
		// first call takes effect.
		init(context, "");
	}

	/**
	 * 初始化框架，只在第一次调用时生效
	 *
	 * @param context
	 *            本地应用的Context
	 */
	public static synchronized void init(Context context, String appKey) {
		// Only the first call has any effect. Later calls return before the null check, even if
		// they pass a different context or key.
		if (initialized) {
			return;
		}

		if (context == null) {
			throw new IllegalArgumentException("Missing Context");
		}

		// Keeps the application context rather than the caller's, so a static field never holds an
		// Activity.
		appContext = context.getApplicationContext();
		initialized = true;
		SdkConfig.appKey = appKey;
	}

	public static synchronized void setTimeoutMillis(int milliseconds){
		timeoutMillis = milliseconds;
	}
}
