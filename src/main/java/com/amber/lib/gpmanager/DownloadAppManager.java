package com.amber.lib.gpmanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's page in Google Play so that the user can download it.
 */
public final class DownloadAppManager {

    private static final DownloadAppManager INSTANCE = new DownloadAppManager();

    private DownloadAppManager() {
    }

    public static DownloadAppManager c() {
        return INSTANCE;
    }

    /**
     * Opens the Play page of the package, passing the refer tag as the install referrer; the
     * web page is opened when no store app handles market links. An empty package opens nothing.
     */
    public void a(Context context, String packageName, String referTag) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        String query = "details?id=" + Uri.encode(packageName);
        if (!TextUtils.isEmpty(referTag)) {
            query += "&referrer=" + Uri.encode(referTag);
        }
        if (!open(context, Uri.parse("market://" + query))) {
            open(context, Uri.parse("https://play.google.com/store/apps/" + query));
        }
    }

    private static boolean open(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
