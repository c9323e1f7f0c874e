package app.remoteconfig;

/**
 * Receives the three values built by parseParams; any value absent from the remote JSON arrives as
 * 1.0.
 */
public interface RemoteConfigListener {
    /**
     * 当远程数据更新时的回调方法。
     *
     * @param params 远程数据的参数列表
     */
    void onConfigUpdated(double[] params);
}
