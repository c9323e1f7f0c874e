/*
 * WebViewClient subclass with no overrides, so it keeps all default behavior.
 */
package app.ads.webview;

import android.webkit.WebViewClient;

public class AdWebViewClient extends WebViewClient {

}
