package app.constants;

/**
 * Activity 通知channel 映射
 */
public interface NotifyChannel {
    /**
     * 提醒通知栏
     */
    String NOTIFY_REMINDER = "notify_reminder";
    /**
     * 加速推送通知栏
     */
    String NOTIFY_BOOST = "notify_boost";
    /**
     * 清理推送通知栏
     */
    String NOTIFY_CLEAN = "notify_clean";
    /**
     * 安全推送通知栏
     */
    String NOTIFY_SECURITY = "notify_security";
    /**
     * 省电推送通知栏
     */
    String NOTIFY_BATTERY = "notify_battery";
    /**
     * 充电通知栏
     */
    String NOTIFY_CHARGING = "notify_charging";

}
