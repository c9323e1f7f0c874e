package com.amber.lib.net;

import java.nio.charset.StandardCharsets;

/**
 * The body of a request: its content type and its content, sent as UTF-8.
 */
public final class RequestBody {

    final String contentType;
    byte[] content = new byte[0];

    private RequestBody(String contentType) {
        this.contentType = contentType;
    }

    /**
     * An empty body of the given content type, e.g. {@code application/json; charset=utf-8}.
     */
    public static RequestBody a(String contentType) {
        return new RequestBody(contentType);
    }

    /**
     * Sets the content.
     */
    public RequestBody c(String content) {
        this.content = content.getBytes(StandardCharsets.UTF_8);
        return this;
    }
}
