package app.sdk.ads.avazu.net.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.google.gson.Gson;
import com.lanbelor.ads.avazusdk.data.ResponseData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ad.common.ThreadPool;
import okio.BufferedSource;
import okio.Okio;

/**
 * Requests one Avazu banner ad from the Avazu ad server (the app's third ad domain) and hands
 * back its parsed answer.
 */
public final class BannerAdLoader {
    /**
     * Path of the banner request on the Avazu ad server.
     */
    public static final String BANNER_PATH = "/banner";
    private static final int TIMEOUT_MS = 15000;
    private static final BannerAdLoader INSTANCE = new BannerAdLoader();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private BannerAdLoader() {
    }

    @NonNull
    public static BannerAdLoader getInstance() {
        return INSTANCE;
    }

    public void loadBanner(@Nullable final Context context, @Nullable String appId, @Nullable String placementId,
                           @NonNull final BannerAdCallback<ResponseData> callback) {
        callback.onStart(context);
        String domain = GlobalConfig.getInstance().getDomainConfig().getDomain(2);
        if (TextUtils.isEmpty(domain)) {
            callback.onFailure(context, "avazu domain is empty");
            return;
        }
        final String url = Uri.parse(domain + BANNER_PATH).buildUpon()
                .appendQueryParameter("app_id", appId == null ? "" : appId)
                .appendQueryParameter("placement_id", placementId == null ? "" : placementId)
                .build().toString();
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                ResponseData data = null;
                String error = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int status = connection.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        data = gson.fromJson(readString(connection.getInputStream()), ResponseData.class);
                    } else {
                        error = "http status " + status;
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final ResponseData result = data;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (message != null) {
                            callback.onFailure(context, message);
                        } else {
                            callback.onSuccess(context, result);
                        }
                    }
                });
            }
        });
    }

    private static String readString(InputStream in) throws Exception {
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readUtf8();
        }
    }
}
