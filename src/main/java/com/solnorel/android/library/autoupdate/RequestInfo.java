/*
 * Turns the configured parameter map into strings and builds a GET address from them. The
 * constructor drops null values, sends a Date as epoch milliseconds and converts anything else
 * with String.valueOf; toUrl appends the URL-encoded pairs in insertion order.
 */
package com.solnorel.android.library.autoupdate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 检查更新的请求信息：地址和参数（GET）。
 */
public class RequestInfo {
    private final String url;
    /**
     * Keyed the same way as the input and kept in its order.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestInfo(String url, Map<String, Object> params) {
        this.url = url;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                continue;
            }
            // A Date is sent as epoch milliseconds.
            this.params.put(e.getKey(), v instanceof Date ? String.valueOf(((Date) v).getTime()) : String.valueOf(v));
        }
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** 拼接了参数的完整地址 */
    public String toUrl() {
        StringBuilder sb = new StringBuilder(url);
        // The first pair uses ? unless the address already has a query; e.g. an address ending in
        // check with a=1 and b set to x y becomes check?a=1&b=x+y.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
