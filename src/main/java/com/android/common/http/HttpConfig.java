package com.android.common.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP headers the app sends with each request (X-APP-ID, X-APP-VERSION, ...), and the
 * Access-Token / token headers the server last handed back, under exactly those spellings.
 */
public class HttpConfig {
    private static final Map<String, String> headerMap = new ConcurrentHashMap<>();

    public static Map<String, String> getHeaderMap() {
        return headerMap;
    }
}
