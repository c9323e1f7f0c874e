/*
 * Groups preference-related constants in nested interfaces. SettingKeys holds string keys for
 * settings and timestamps, LimitKeys holds a count limit, and Priority and Direction hold integer
 * levels. Priority and Direction are annotation types that carry only constants, so their values
 * are read as PrefKeys.Priority.HIGH and the like.
 */
package app.constants;

public interface PrefKeys {
    interface SettingKeys {
        String FIRST_SECURITY = "first_security";
        String FIRST_APP_OPEN = "first_app_open";
        String HAS_SEND_CPU_TEMPERATURE = "has_send_cpu_temperature";
        String FIRST_REQUEST_MANAGE_STORAGE_PERMISSION = "first_request_manage_storage_permission";
        String FIRST_REQUEST_STORAGE_PERMISSION_ASK_AGAIN = "first_request_storage_permission_ask_again";
        String SURVEY_ITEM_SHOW = "survey_item_show";
        String REMOTE_CONFIG_SURVEY_SHOW = "remote_config_survey_show";
        String REMOTE_CONFIG_LAST_CHECK_TIME = "remote_config_last_check_time";
        String IS_ACTIVE = "is_active";
        /**
         * These four values, LAYOUT_MODE through SHOW_RECENT_MEDIAS, are camelCase while the rest
         * of SettingKeys is snake_case, so a key must be copied exactly rather than inferred from
         * its constant name.
         */
        String LAYOUT_MODE = "layoutMode";
        String FILE_ORDER = "fileOrder";
        String SHOW_HIDDEN_FILES = "showHiddenFiles";
        String SHOW_RECENT_MEDIAS = "showRecentMedias";
        String ASK_CONFIRM = "ask_confirm";
        String CLEAN_CACHE_SIZE = "clean_cache_size";
        String CLEAN_LAST_TIME = "clean_last_time";
        String SECURITY_SCAN = "security_scan";
        String START_PAGE_VISIBLE = "start_page_visible";
        String FIRST_OPEN_TIME = "first_open_time";
        //Last-Up-Time: 上次的时间点
        String LAST_BOOST_TIME = "last_boost_time";
        String LAST_BATTERY_TIME = "last_battery_time";
        String LAST_CPU_TIME = "last_cpu_time";
        String LAST_CLEAN_TIME = "last_clean_time";

        String LAST_SECURITY_TIME = "last_security_time";
        //Current-Cpu-Temp: 当前的cpu温度
        String CURRENT_CPU_TEMP = "current_cpu_temp";
        // 通知的显示时间
        String NOTIFY_CPU_SHOW_TIME = "notify_cpu_show_time";
        String NOTIFY_BOOST_SHOW_TIME = "notify_boost_show_time";
        String NOTIFY_BATTERY_SHOW_TIME = "notify_battery_show_time";
        String NOTIFY_CLEAN_SHOW_TIME = "notify_clean_show_time";
        String NOTIFY_SECURITY_SHOW_TIME = "notify_security_show_time";
        // 上一次通知检查时间
        String LAST_NOTIFY_CHECK_TIME = "last_notify_check_time";
        String LAST_EXIT_DIALOG_SHOW_TIME = "last_exit_dialog_show_time";
        // 当前选择的语言
        String SELECT_LANGUAGE = "select_language";
        // 是否是第一次来结果页
        String IS_FIRST_RESULT = "is_first_result";
    }

    interface LimitKeys {
        /**
         * Interface fields are implicitly static and final, so this 5 is a compile-time constant
         * that is inlined wherever it is read.
         */
        int MAX_COUNT = 5;
    }

    @interface Priority {
        /**
         * The levels run from 0 to 3, so plain integer comparison orders them: a larger value is a
         * higher priority.
         */
        int LOWEST = 0;
        int LOW = 1;
        int MEDIUM = 2;
        int HIGH = 3;
    }

    @interface Direction {
        int ASCENDING = 0;
        int DESCENDING = 1;
    }
}
