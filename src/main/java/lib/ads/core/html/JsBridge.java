package lib.ads.core.html;

import com.sdk.imp.base.HtmlBannerWebView;

/**
 * Tells an HTML banner's page whether it can be seen: the web view is attached to a window that
 * has focus. The page hears it through window.onAdVisibilityChanged(visible), when it defines it.
 */
public class JsBridge {

    private final HtmlBannerWebView webView;
    private boolean attached;
    private boolean windowFocus;
    private boolean visible;

    public JsBridge(HtmlBannerWebView webView) {
        this.webView = webView;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
        update();
    }

    public void setWindowFocus(boolean windowFocus) {
        this.windowFocus = windowFocus;
        update();
    }

    public boolean isVisible() {
        return visible;
    }

    private void update() {
        boolean now = attached && windowFocus;
        if (now == visible) {
            return;
        }
        visible = now;
        webView.evaluateJavascript("window.onAdVisibilityChanged && window.onAdVisibilityChanged(" + now + ");", null);
    }
}
