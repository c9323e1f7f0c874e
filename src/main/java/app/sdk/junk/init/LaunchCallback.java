package app.sdk.junk.init;

public interface LaunchCallback {
    void onSuccess(LaunchResult result);

    void onError(String msg);
}
