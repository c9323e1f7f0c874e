/*
 * Holds a log tag and a default delay of one second.
 */
package app.ads.webview;

public final class WebViewConstants {
    public static final String TAG = "AdViewWrapper";
    public static final int DEFAULT_DELAY_MS = 1000;
}
