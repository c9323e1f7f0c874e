package com.amber.lib.net;

import android.content.Context;

import com.amber.lib.thread.ThreadDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import okio.BufferedSource;
import okio.Okio;

/**
 * Sends HTTP requests on a background thread and reports the outcome on the main thread.
 */
public final class NetManager {

    private static final NetManager INSTANCE = new NetManager();

    private static final int TIMEOUT_MS = 15000;
    private static final String FORM_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    private NetManager() {
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    /**
     * The outcome of {@link #requestAsync}: {@code a} on an HTTP 2xx answer, {@code c} on any
     * other answer or when none came, then {@code b}.
     */
    public interface Callback<T> {

        void a(Context context, T result);

        void b(Context context);

        void c(Context context, T result);
    }

    /**
     * The outcome of {@link #fastRequestStringAsync}: onSuccess with the body of an HTTP 2xx
     * answer, onFailure with the status (-1 when no answer came) and the error text, then
     * onComplete.
     */
    public interface FastCallback<T> {

        void onComplete(Context context);

        void onSuccess(Context context, T result);

        void onFailure(Context context, int code, String error);
    }

    /**
     * Sends the request; the callback, when given, gets the response.
     */
    public void requestAsync(final Context context, final Request request, final Callback<Response> callback) {
        ThreadDispatcher.e(new Runnable() {
            @Override
            public void run() {
                final Response response = execute(request);
                if (callback == null) {
                    return;
                }
                ThreadDispatcher.c(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess(response.code)) {
                            callback.a(context, response);
                        } else {
                            callback.c(context, response);
                        }
                        callback.b(context);
                    }
                });
            }
        });
    }

    /**
     * Sends a request with the given headers (may be null) and parameters (may be null): the
     * query of a GET, the form body of a POST. The callback, when given, gets the body as text.
     */
    public void fastRequestStringAsync(Context context, String url, Method method, Map<String, String> headers,
                                       Params params, final FastCallback<String> callback) {
        Request request = new Request().A(url).w(method);
        request.headers = headers;
        request.params = params;
        requestAsync(context, request, callback == null ? null : new Callback<Response>() {
            @Override
            public void a(Context context, Response result) {
                callback.onSuccess(context, result.b().e());
            }

            @Override
            public void b(Context context) {
                callback.onComplete(context);
            }

            @Override
            public void c(Context context, Response result) {
                callback.onFailure(context, result.code, result.b().e());
            }
        });
    }

    private static boolean isSuccess(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * Runs the request on the calling thread. A failure to connect or read gives status -1 and
     * the exception's text.
     */
    public static Response execute(Request request) {
        HttpURLConnection connection = null;
        try {
            String url = request.url;
            byte[] body = null;
            String contentType = null;
            if (request.body != null) {
                body = request.body.content;
                contentType = request.body.contentType;
            }
            if (request.params != null) {
                String query = request.params.encode();
                if (request.method == Method.GET || body != null) {
                    if (!query.isEmpty()) {
                        url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
                    }
                } else {
                    body = query.getBytes(StandardCharsets.UTF_8);
                    contentType = FORM_TYPE;
                }
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(request.method.name());
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null && request.method == Method.POST) {
                connection.setDoOutput(true);
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new Response(code, readText(in));
        } catch (IOException | RuntimeException e) {
            return new Response(-1, String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (BufferedSource source = Okio.buffer(Okio.source(in))) {
            return source.readUtf8();
        }
    }
}
