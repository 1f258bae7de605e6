/*
 * Sends an update-check request as a GET to request.toUrl() and returns the body as text, leaving
 * parsing to subclasses. submitRequest rejects any status other than 200, reads every byte with
 * readAll, and decodes them with the charset named in the Content-Type header, falling back to
 * UTF-8.
 */
package com.solnorel.android.library.autoupdate.internal;

import com.solnorel.android.library.autoupdate.RequestInfo;
import com.solnorel.android.library.autoupdate.ResponseDelivery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以GET提交检查请求，应答按文本返回；解析由使用者实现。
 */
public abstract class SimpleResponseDelivery implements ResponseDelivery<String> {

    private static final int TIMEOUT = 15000;

    @Override
    public String submitRequest(RequestInfo request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.toUrl()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // With caches disabled, each check reaches the server instead of reusing an earlier
            // answer.
            conn.setUseCaches(false);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + request.getUrl());
            }
            return new String(readAll(conn.getInputStream()), charsetOf(conn.getContentType()));
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Buffers the whole stream in memory in 8 KB reads and closes the stream even when a read
     * fails.
     */
    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * For "text/plain; charset=\"GBK\"" the parts are "text/plain" and "charset=\"GBK\"".
     * substring(8) drops the eight characters of "charset=", and stripping the quotes gives GBK. A
     * null header, or one without a charset part, gives UTF-8.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
