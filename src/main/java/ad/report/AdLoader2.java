package ad.report;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amber.lib.net.NetManager;
import com.amber.lib.net.Request;
import com.amber.lib.net.Response;
import com.sdk.api.Const;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.common.AdLogger;
import ad.common.ThreadPool;
import ad.device.AdInfo;
import ad.device.AdRecordMapper;

/**
 * Fetches house ads for one placement from the ad server (Const.BASE_URL, set by the Admixer
 * adapter). The answer is a JSON object whose "ads" array holds ad records in AdRecordMapper's
 * columns; it is delivered on the main thread as an AdResponse, with code 113 when the server
 * has no ad and 115 when the request failed.
 */
public class AdLoader2 {
    /**
     * Path of the ad-list request on the ad server.
     */
    public static final String REQUEST_PATH = "/sdk.aspx";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @NonNull
    public final String posId;
    @Nullable
    public AdLoadListener listener;
    public int adNum = 1;
    public int requestMode;
    public int showType;
    public boolean preload;
    @NonNull
    public final Map<String, String> extraParams = new HashMap<>();

    public AdLoader2(@NonNull String posId) {
        this.posId = posId;
    }

    public void setAdLoadListener(@Nullable AdLoadListener listener) {
        this.listener = listener;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public void setRequestMode(int requestMode) {
        this.requestMode = requestMode;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    /**
     * Values sent with every later request, on top of the ones set before.
     */
    public void setExtraParams(@Nullable Map<String, String> params) {
        if (params != null) {
            extraParams.putAll(params);
        }
    }

    public void load() {
        final String url = buildUrl();
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request(url));
            }
        });
    }

    @Nullable
    private String buildUrl() {
        if (TextUtils.isEmpty(Const.BASE_URL)) {
            return null;
        }
        Map<String, String> params = new HashMap<>(extraParams);
        params.put("posid", posId);
        params.put("adn", String.valueOf(adNum));
        params.put("mode", String.valueOf(requestMode));
        params.put("show_type", String.valueOf(showType));
        params.put("preload", preload ? "1" : "0");
        StringBuilder url = new StringBuilder(Const.BASE_URL).append(REQUEST_PATH).append('?');
        try {
            boolean first = true;
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    url.append('&');
                }
                first = false;
                url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return url.toString();
    }

    @NonNull
    private AdResponse request(@Nullable String url) {
        if (url == null) {
            return AdResponse.error(AdResponse.ERROR_NETWORK);
        }
        Response response = NetManager.execute(new Request().A(url));
        if (response.code != HttpURLConnection.HTTP_OK) {
            return AdResponse.error(AdResponse.ERROR_NETWORK);
        }
        try {
            return parse(response.b().e());
        } catch (Exception e) {
            AdLogger.warn("AdLoader2 request failed: " + e);
            return AdResponse.error(AdResponse.ERROR_NETWORK);
        }
    }

    @NonNull
    private AdResponse parse(@NonNull String body) throws Exception {
        JSONObject json = new JSONObject(body);
        JSONArray array = json.optJSONArray("ads");
        List<AdInfo> ads = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    ads.add(AdRecordMapper.fromJson(posId, item));
                }
            }
        }
        return ads.isEmpty() ? AdResponse.error(AdResponse.ERROR_NO_FILL) : new AdResponse(ads, 0);
    }

    private void deliver(@NonNull final AdResponse response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdLoadListener target = listener;
                if (target == null) {
                    return;
                }
                if (response.getErrorCode() == 0) {
                    target.onAdLoaded(response);
                } else {
                    target.onFailed(response);
                }
            }
        });
    }

    /**
     * Told on the main thread how a request went.
     */
    public interface AdLoadListener {
        void onAdLoaded(AdResponse response);

        void onFailed(AdResponse response);
    }
}
