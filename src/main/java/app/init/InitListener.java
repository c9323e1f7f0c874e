package app.init;

import androidx.annotation.NonNull;

/**
 * SDK初始化监听器
 */
public interface InitListener {

    /**
     * 某个广告平台SDK初始化失败时的回调
     *
     * @param adType 广告平台的key
     * @param error  错误信息
     */
    void onInitFailed(int adType, @NonNull InitError error);

    /**
     * 初始化完成时的回调
     */
    void onInitSuccess();

    /**
     * Receives the platform key, the same value as adType in onInitFailed.
     */
    void onInitRetry(int adType);
}
