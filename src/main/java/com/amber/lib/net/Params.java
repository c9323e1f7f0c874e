package com.amber.lib.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put; sent as the query of a GET or as the form body
 * of a POST.
 */
public final class Params {

    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * New parameters holding one pair.
     */
    public static Params e(String key, String value) {
        Params params = new Params();
        params.values.put(key, value);
        return params;
    }

    /**
     * New parameters holding every pair of the map.
     */
    public static Params fromMap(Map<String, String> map) {
        return new Params().h(map);
    }

    /**
     * Puts every pair of the map, replacing pairs with the same key. A null map puts nothing.
     */
    public Params h(Map<String, String> map) {
        if (map != null) {
            values.putAll(map);
        }
        return this;
    }

    /**
     * The pairs as {@code k=v&k2=v2}, URL-encoded in UTF-8; a null value is sent empty.
     */
    String encode() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(urlEncode(entry.getKey())).append('=');
            if (entry.getValue() != null) {
                builder.append(urlEncode(entry.getValue()));
            }
        }
        return builder.toString();
    }

    private static String urlEncode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
