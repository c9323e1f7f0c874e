package ad.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.statistical.StatisticalManager;

import kotlin.jvm.JvmOverloads;
import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Facade over the shared EventSender; the static methods only forward to tracker with the same
 * arguments.
 */
public final class AdEventLogger {

	/** 默认的事件优先级*/
	public final static int DEFAULT_PRIORITY = 4;

	public final static int MAX_EVENT_COUNT = 16;

	public final static EventSender tracker = new EventSender();

	public static final class EventSender {

		/**
		 * 打印event日志
		 * @param eventName event名
		 * @param bundle Bundle
		 */
		@JvmStatic
		private void logDebugEvent(String eventName, Bundle bundle) {
			// Writes locally only; nothing is sent to StatisticalManager from here.
			AdLogger.info("AdEventTools==>eventName:" + eventName + ",bundle:" + bundle);
		}

		/**
		 * @param eventName 输入需要上传的event名
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventName(@NotNull String eventName) {
			// Same as logEventWithParams with a null bundle.
			logEventWithPriority(eventName, null, DEFAULT_PRIORITY);
		}

		/**
		 * @param eventName 输入需要上传的event名
		 * @param bundle Bundle
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventWithParams(@NotNull String eventName, @Nullable Bundle bundle) {
			logEventWithPriority(eventName, bundle, DEFAULT_PRIORITY);
		}

		/**
		 * @param eventName event名
		 * @param bundle Bundle
		 * @param priority event的优先级
		 * @see #sendEvent(String, Bundle, int, boolean)
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventWithPriority(@NotNull String eventName, @Nullable Bundle bundle, int priority) {
			sendEvent(eventName, bundle, priority, false);
		}

		/**
		 * @param eventName 输入需要上传的event名
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventDefault(@NotNull String eventName) {
			sendEvent(eventName, null, DEFAULT_PRIORITY, true);
		}

		/**
		 * @param eventName 输入需要上传的event名
		 * @param bundle Bundle
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventWithExtras(@NotNull String eventName, @Nullable Bundle bundle) {
			sendEvent(eventName, bundle, DEFAULT_PRIORITY, true);
		}

		/**
		 * @param eventName event名
		 * @param bundle Bundle
		 * @param priority event的优先级
		 * @see #sendEvent(String, Bundle, int, boolean)
		 */
		@JvmOverloads
		@JvmStatic
		public void logEventWithType(@NotNull String eventName, @Nullable Bundle bundle, int priority) {
			sendEvent(eventName, bundle, priority, true);
		}

		/**
		 * Every public send path ends here, so any change to delivery or local logging applies to
		 * all overloads.
		 */
		@JvmOverloads
		@JvmStatic
		public void sendEvent(@NotNull String eventName, @Nullable Bundle bundle,
							  int priority, boolean allType) {
			GlobalConfig gc = GlobalConfig.getInstance();
			// The context comes from GlobalConfig, so this needs the global context set before the
			// first event is sent.
			Context context = gc.getGlobalContext();
			StatisticalManager.getInstance().sendEvent(context, priority, allType, eventName, bundle);
			// Logged after the hand-off, so a throwing sendEvent leaves no local log line.
			logDebugEvent(eventName, bundle);
		}

		/**
		 * @param key 上传参数key
		 * @param value 上传参数value
		 */
		@JvmStatic
		public void putBundleParam(@Nullable Bundle bundle,
								   @Nullable String key, @Nullable String value) {
			// Null or empty key or value is skipped rather than stored, so an existing entry for
			// that key keeps its old value.
			if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && null != bundle) {
				bundle.putString(key, value);
			}
		}

	}

	/**
	 * @param eventName event名
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventName(@NotNull String eventName) {
		tracker.logEventName(eventName);
	}

	/**
	 * @param eventName 输入需要上传的event名
	 * @param bundle Bundle
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventWithParams(@NotNull String eventName, @Nullable Bundle bundle) {
		tracker.logEventWithParams(eventName, bundle);
	}

	/**
	 * @param eventName event名
	 * @param bundle Bundle
	 * @param priority event的优先级
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventWithPriority(@NotNull String eventName, @Nullable Bundle bundle, int priority) {
		tracker.logEventWithPriority(eventName, bundle, priority);
	}

	/**
	 * event名为 eventName
	 * bundle为null
	 * 使用默认优先级。
	 * allType为true
	 * @param eventName 输入需要上传的event名
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventDefault(@NotNull String eventName) {
		tracker.logEventDefault(eventName);
	}

	/**
	 * allType为{@code true},不可更改
	 * @param eventName 输入需要上传的event名
	 * @param bundle Bundle
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventWithExtras(@NotNull String eventName, @Nullable Bundle bundle) {
		tracker.logEventWithExtras(eventName, bundle);
	}

	/**
	 * allType为{@code true},不可更改
	 * @param eventName event名
	 * @param bundle Bundle
	 * @param priority event的优先级
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventWithType(@NotNull String eventName, @Nullable Bundle bundle, int priority) {
		tracker.logEventWithType(eventName, bundle, priority);
	}

	/**
	 * @param eventName event名
	 * @param bundle Bundle
	 * @param priority event的优先级
	 * @param allType 传给StatisticalManager的allType
	 */
	@JvmOverloads
	@JvmStatic
	public static void logEventFull(@NotNull String eventName, @Nullable Bundle bundle,
									int priority, boolean allType) {
		// The only facade method that lets the caller choose allType.
		tracker.sendEvent(eventName, bundle, priority, allType);
	}

	/**
	 * @param key 上传参数key
	 * @param value 上传参数value
	 */
	@JvmStatic
	public static void putBundleParam(@Nullable Bundle bundle,
									  @Nullable String key, @Nullable String value) {
		tracker.putBundleParam(bundle, key, value);
	}

	@JvmStatic
	public static void logEvent(String eventName, Bundle bundle) {
		// Writes the debug log line only; the event is not sent.
		tracker.logDebugEvent(eventName, bundle);
    }

}
