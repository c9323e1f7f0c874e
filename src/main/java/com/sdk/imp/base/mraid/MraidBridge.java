package com.sdk.imp.base.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.imp.base.BaseHtmlWebView;

import ads.common.DeviceHelper;

/**
 * The bridge between an MRAID creative and the SDK; it hosts the creative in a {@link MraidWebView}.
 */
public class MraidBridge {
    /** The WebView an MRAID creative runs in. */
    public static class MraidWebView extends BaseHtmlWebView {
        public MraidWebView(Context context) {
            super(context);
        }

        /** Opens the ad's click URL outside the ad, as a click on the creative does. */
        public void handleClickUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            DeviceHelper.startActivitySafely(getContext(), intent);
        }
    }
}
