package com.amber.lib.net;

/**
 * HTTP request methods.
 */
public enum Method {
    GET,
    POST
}
