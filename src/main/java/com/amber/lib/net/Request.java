package com.amber.lib.net;

import java.util.Map;

/**
 * An HTTP request: URL, method (GET unless set) and an optional body.
 */
public final class Request {

    String url;
    Method method = Method.GET;
    RequestBody body;
    Map<String, String> headers;
    Params params;

    /**
     * Sets the URL.
     */
    public Request A(String url) {
        this.url = url;
        return this;
    }

    /**
     * Sets the body.
     */
    public Request t(RequestBody body) {
        this.body = body;
        return this;
    }

    /**
     * Sets the method.
     */
    public Request w(Method method) {
        this.method = method;
        return this;
    }
}
