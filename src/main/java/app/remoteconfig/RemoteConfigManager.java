/*
 * Fetches Firebase Remote Config at most once per three hours and pushes a parsed three-number
 * parameter set to one static listener. The constructor, reached through getInstance, sets the
 * static remoteConfig client and the fetch interval, and fetch does nothing until that has
 * happened. setListener stores the listener and triggers fetch. On success, the completion
 * callback records the time, parses the bidding config into doubles, notifies the listener and
 * saves the uninstall_feedback flag to the app preference store.
 */
package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.prefs.PrefsProvider;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    public static final String logTag = "RemoteConfig";
    /**
     * 3 hours is 10800 seconds. The value sets the client's minimum fetch interval and is also
     * used for the local cache check.
     */
    public static final long FETCH_INTERVAL_SECONDS =
            TimeUnit.HOURS.toSeconds(3);

    public static volatile RemoteConfigManager instance;
    /**
     * 当前是否正在执行远端拉取操作。
     */
    public static volatile boolean fetching = false;
    /**
     * 上次更新的时间
     */
    public static volatile long lastFetchTime = 0;

    /**
     * 远端参数数据监听
     */
    public static RemoteConfigListener listener;
    public static FirebaseRemoteConfig remoteConfig;

    /**
     * 单例方法，获取 RemoteConfigManager 的实例。
     *
     * @return RemoteConfigManager
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }

        return instance;
    }

    public static boolean isCacheValid() {
        // 如果已有的数据是不到指定时间间隔之前获取的，则数据有效，不重新拉取。
        long dt = System.currentTimeMillis() - lastFetchTime;
        // lastFetchTime starts at 0, so dt starts as the current epoch time, far above 10,800,000
        // ms, and the first fetch is not skipped.
        return dt < TimeUnit.SECONDS.toMillis(FETCH_INTERVAL_SECONDS);
    }

    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        //配置config信息
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds
                                (FETCH_INTERVAL_SECONDS)
                        .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
    }

    /**
     * remoteConfig is only set by the constructor, so these getters need an instance created
     * first.
     */
    public static String getString(String key) {
        return remoteConfig.getString(key);
    }

    public static boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    /**
     * 设置远程配置的监听器。
     *
     * @param listener {@link RemoteConfigListener}
     */
    public void setListener(RemoteConfigListener listener) {
        RemoteConfigManager.listener = listener;
        fetch();
    }

    /**
     * Defaults fill each value not read. For {"p1":2}, getDouble throws at the missing p2, leaving
     * [2.0, 1.0, 1.0]. Non-JSON input yields all defaults.
     */
    public static double[] parseParams(String params) {
        // 默认参数，当远端参数缺省时使用此参数。
        double[] p = {1.0, 1.0, 1.0};
        try {
            JSONObject json = new JSONObject(params);
            p[0] = json.getDouble("p1");
            p[1] = json.getDouble("p2");
            p[2] = json.getDouble("p3");
        } catch (JSONException e) {
            return p;
        }
        return p;
    }

    /**
     * 执行远端数据的异步拉取。异步数据拉取成功后，将回调监听器
     */
    public static void fetch() {
        if (isCacheValid()) {
            return;
        }
        if (fetching) return;
        if (remoteConfig == null) return;
        fetching = true;

        Task<Boolean> task = remoteConfig.fetchAndActivate();

        task.addOnCompleteListener(task1 -> {
            // Cleared before the success check so a failed fetch can be retried on the next call.
            // lastFetchTime advances only on success, so a failure starts no three-hour wait.
            fetching = false;
            if (task1.isSuccessful()) {
                lastFetchTime = System.currentTimeMillis();
                String params =
                        getString("FB_bidding_config_v6_1");

                // The survey flag is saved only inside this check, so it is not stored while no
                // listener is set.
                if (params != null && listener != null) {
                    double[] p = parseParams(params);
                    if (p != null) {
                        listener.onConfigUpdated(p);
                    }
                    boolean showSurvey =
                            getBoolean("uninstall_feedback");
                    PrefsProvider.getStore("app")
                            .put("remote_config_survey_show",
                                    showSurvey);
                }
            }
        });

    }
}
