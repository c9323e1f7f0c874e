/*
 * A WebView for HTML banner ads that forwards page events to a banner load listener and keeps a
 * JavaScript bridge told of window attachment and focus. setupClient must run after construction:
 * it calls the base init and installs a BannerWebViewClient that reports through
 * WebViewCallbackAdapter. imageLoaded is a flag other code sets and reads back.
 */
package com.sdk.imp.base;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import lib.ads.core.html.BannerLoader;
import lib.ads.core.html.BannerWebViewClient;
import lib.ads.core.html.JsBridge;
import lib.ads.core.html.WebViewCallback;

public class HtmlBannerWebView extends BaseHtmlWebView {
    public Context context;
    public boolean imageLoaded = false;
    public JsBridge jsBridge = null;

    public HtmlBannerWebView(Context context) {
        super(context);
        this.context = context;
        // The bridge is created here, so every lifecycle override below has one to update.
        jsBridge = new JsBridge(this);
    }

    /**
     * setup Webview
     */
    public void setupClient(final BannerLoader.BannerLoadListener listener) {
        super.init();
        setWebViewClient(new BannerWebViewClient(new WebViewCallbackAdapter(listener), context, this));
    }


    /**
     * Each callback passes straight through to the wrapped listener unchanged.
     */
    public static class WebViewCallbackAdapter implements WebViewCallback {
        public final BannerLoader.BannerLoadListener callback;

        public WebViewCallbackAdapter(final BannerLoader.BannerLoadListener listener) {
            callback = listener;
        }

        @Override
        public void onOpenUri(Uri uri) {
            callback.onOpenUri(uri);
        }

        @Override
        public void onPageFinished() {
            callback.onPageFinished();
        }

        @Override
        public void onLoaded(BaseHtmlWebView view) {
            callback.onLoaded(view);
        }

        @Override
        public void onFailed(int errorCode) {
            callback.onFailed(errorCode);
        }

        @Override
        public void onClicked() {
            callback.onClicked();
        }
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    @Override
    public void onAttachedToWindow() {
        // The bridge learns the attached state before the base class handles it; any exception is
        // swallowed so a lifecycle callback never throws.
        try {
            Log.e("HtmlBannerBridge", "onAttachedToWindow= ");
            if (jsBridge != null) {
                jsBridge.setAttached(true);
            }
            super.onAttachedToWindow();
        } catch (Exception e) {
        }

    }

    @Override
    public void onDetachedFromWindow() {
        try {
            // Detachment clears the bridge's attached state.
            Log.e("HtmlBannerBridge", "onDetachedFromWindow= ");
            if (jsBridge != null) {
                jsBridge.setAttached(false);
            }
            super.onDetachedFromWindow();
        } catch (Exception e) {
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        try {
            Log.e("HtmlBannerBridge", "onWindowFocusChanged  hasWindowFocus = " + hasWindowFocus);
            if (jsBridge != null) {
                // Focus changes reach the bridge before the base handling.
                jsBridge.setWindowFocus(hasWindowFocus);
            }
            super.onWindowFocusChanged(hasWindowFocus);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the flag that isImageLoaded returns.
     */
    public void setIsImgLoadSuccess(boolean isLoadSuccess) {
        imageLoaded = isLoadSuccess;
    }
}
