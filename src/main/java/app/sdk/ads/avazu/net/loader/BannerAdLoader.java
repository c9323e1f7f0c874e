package app.sdk.ads.avazu.net.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.config.GlobalConfig;
import com.amber.lib.net.NetManager;
import com.amber.lib.net.Request;
import com.amber.lib.net.Response;
import com.google.gson.Gson;
import com.lanbelor.ads.avazusdk.data.ResponseData;

import java.net.HttpURLConnection;

import ad.common.ThreadPool;

/**
 * Requests one Avazu banner ad from the Avazu ad server (the app's third ad domain) and hands
 * back its parsed answer.
 */
public final class BannerAdLoader {
    /**
     * Path of the banner request on the Avazu ad server.
     */
    public static final String BANNER_PATH = "/banner";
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
                Response response = NetManager.execute(new Request().A(url));
                try {
                    if (response.code == HttpURLConnection.HTTP_OK) {
                        data = gson.fromJson(response.b().e(), ResponseData.class);
                    } else {
                        error = response.code == -1 ? response.b().e() : "http status " + response.code;
                    }
                } catch (Exception e) {
                    error = String.valueOf(e);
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
}
