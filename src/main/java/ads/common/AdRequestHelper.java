package ads.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sdk.api.InternalAdError;

import ads.sdk.common.TaskExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okio.BufferedSource;
import okio.Okio;

/**
 * GET requests of the house-ad SDK: tracking pings, and click urls followed hop by hop so the
 * caller learns where they end (a landing page or a store link).
 */
public final class AdRequestHelper {

    public static final int TIMEOUT_MS = 15000;
    public static final int MAX_REDIRECTS = 10;

    /**
     * The answer of a request, called on the request's background thread.
     */
    public interface AdLoadListener {
        void onResponse(int httpcode, HashMap<String, String> headers, InputStream responseInputSteam, String advertId, int redirectCount);

        void onError(int httpcode, InternalAdError error);
    }

    /**
     * One request and the redirects it went through; the last url reached is the redirect url.
     */
    public static class AdRequest {
        public final String url;
        public final List<String> redirectUrls = new ArrayList<>();
        public volatile String redirectUrl;

        AdRequest(String url) {
            this.url = url;
            this.redirectUrl = url;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public List<String> getRedirectUrls() {
            return redirectUrls;
        }

        public int getRedirectCount() {
            return redirectUrls.size();
        }
    }

    private AdRequestHelper() {
    }

    /**
     * Sends a tracking ping and ignores the answer.
     */
    public static void sendRequest(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        send(url, null);
    }

    /**
     * Requests the url in the background, following redirects by hand; a redirect to something
     * other than http(s) (a store link) ends the walk there with code 302.
     */
    @NonNull
    public static AdRequest send(@NonNull final String url, @Nullable final AdLoadListener listener) {
        final AdRequest request = new AdRequest(url);
        TaskExecutor.execute(() -> {
            String current = url;
            HttpURLConnection connection = null;
            try {
                for (int hop = 0; hop <= MAX_REDIRECTS; hop++) {
                    if (!current.startsWith("http://") && !current.startsWith("https://")) {
                        if (listener != null) {
                            listener.onResponse(HttpURLConnection.HTTP_MOVED_TEMP, new HashMap<>(), null, url, request.getRedirectCount());
                        }
                        return;
                    }
                    connection = (HttpURLConnection) new URL(current).openConnection();
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    int code = connection.getResponseCode();
                    String location = connection.getHeaderField("Location");
                    if (code >= 300 && code < 400 && !TextUtils.isEmpty(location)) {
                        current = location.matches("[A-Za-z][A-Za-z0-9+.\\-]*:.*") ? location : new URL(new URL(current), location).toString();
                        request.redirectUrls.add(current);
                        request.redirectUrl = current;
                        connection.disconnect();
                        connection = null;
                        continue;
                    }
                    if (listener != null) {
                        HashMap<String, String> headers = new HashMap<>();
                        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty()) {
                                headers.put(entry.getKey(), entry.getValue().get(0));
                            }
                        }
                        InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                        listener.onResponse(code, headers, in, url, request.getRedirectCount());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onError(HttpURLConnection.HTTP_MOVED_TEMP, InternalAdError.UNKNOWN_ERROR.withMessage("too many redirects"));
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(0, InternalAdError.EXCEPTION_ERROR.withMessage(String.valueOf(e.getMessage())));
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
        return request;
    }

    /**
     * Reads a response body as UTF-8; null when it cannot be read.
     */
    @Nullable
    public static String readString(@Nullable InputStream in, @Nullable String advertId) {
        if (in == null) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readUtf8();
        } catch (Exception e) {
            Logger2.logError("AdRequestHelper", "read response failed, url = " + advertId + ", " + e);
            return null;
        }
    }
}
