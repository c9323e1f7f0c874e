/*
 * Route paths for the app's screens, each a string that begins with a slash. BATTERY_PAGE and
 * BATTERY_ALT both hold "/battery", so they name one route.
 */
package app.constants;

/**
 * Activity Route
 */
public interface Routes {
    String SURVEY = "/survey";
    /**
     * 错误页面
     */
    String ERROR = "/error";
    /**
     * 首页
     */
    String HOME = "/home";
    /**
     * 搜索页面
     */
    String SEARCH = "/search";
    /**
     * 文件管理器
     */
    String EXPLORER_PAGE = "/explorer";

    String FILE_STORE = "/file_store";
    /**
     * 清理界面地址
     */
    String CLEAN_PAGE = "/clean";
    /**
     * 安全检测界面地址
     */
    String SECURITY_PAGE = "/security";
    /**
     * CPU降温界面地址
     */
    String CPU = "/cpu";
    /**
     * 电池界面地址
     */
    String BATTERY_PAGE = "/battery";
    /**
     * 电池界面地址
     */
    String BATTERY_ALT = "/battery";
    /**
     * 工具箱
     */
    String TOOLKIT_MASTER = "/toolkit_master";
    /**
     * 工具箱确认
     */
    String TOOLKIT_CONFIRM = "/toolkit_confim";
    /**
     * 关于app
     */
    String ABOUT = "/about";
    /**
     * 通知开关
     */
    String NOTIFY_SWITCH = "/notify_switch";

    String SHARE_DEVICES = "/share_devices";


    String WIFI_SHARE = "/wifi_share";

    String TRANSFER_PC = "/transfer_pc";

    String CONNECTIONS = "/connections";
    /**
     * 工具箱结果
     **/
    String TOOLKIT_RESULT = "/toolkit_result";
    /**
     * Notification splash页
     */
    String NOTIFY_SPLASH = "/notify_splash";

    /*** 权限请求的页面 */
    String PERMISSION = "/permission";
    /**
     * 卸载应用程序
     */
    String UNINSTALL_PAGE = "/uninstall";

    /** Reminder Activity */
    String REMINDER_CLEAN = "/reminder_clean";
    /**
     * Like REMINDER_CLEAN, these paths join "/reminder_" with a feature suffix: boost, cpu and
     * battery.
     */
    String REMINDER_BOOST = "/reminder_boost";
    String REMINDER_CPU = "/reminder_cpu";
    String REMINDER_BATTERY = "/reminder_battery";


}
