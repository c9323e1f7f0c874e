package com.sdk.imp.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView that HTML and MRAID ads are rendered in: JavaScript on, no scroll bars, no zoom,
 * transparent background.
 */
public class BaseHtmlWebView extends WebView {
    public BaseHtmlWebView(Context context) {
        super(context);
    }

    /** Sets up the view for ad HTML; call once before loading. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setBackgroundColor(0);
    }
}
