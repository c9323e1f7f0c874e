package app.init;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Adds one aggregate callback after all providers finish. Platforms are identified by the same
 * integer key passed as adType to onInitFailed.
 */
public interface InitResultListener extends InitListener {
    /**
     * 所有提供初始化的广告平台，无论结果如何（成功/失败），均回调此方法。
     *
     * @param successProviders 成功的广告平台的key列表
     * @param failedProviders  失败的广告平台的key列表
     * @param initErrors       初始化错误列表
     */
    void onInitResult(
            @NonNull List<Integer> successProviders,
            @NonNull List<Integer> failedProviders,
            @NonNull List<InitError> initErrors
    );
}
