/*
 * Holds an HTTP response's status, headers, body and cache flag, and pulls the charset parameter
 * out of a Content-Type value. The instance parseCharset passes its headers to the map overload,
 * which finds the header case-insensitively and hands its value to the string overload; both fall
 * back to the given default. streamToBytes reads a stream to its end into one array.
 */
package com.solnorel.legolas.response;

import com.solnorel.legolas.mime.Body;
import com.solnorel.legolas.mime.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * HTTP响应：状态码、header和响应体
 */
public class Response {
	private final int status;
	private final Map<String, String> headers;
	private final ResponseBody body;
	private final boolean fromCache;

	public Response(int status, Map<String, String> headers, ResponseBody body, boolean fromCache) {
		this.status = status;
		this.headers = headers;
		this.body = body;
		this.fromCache = fromCache;
	}

	public int getStatus() {
		return status;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public ResponseBody getBody() {
		return body;
	}

	public boolean isFromCache() {
		return fromCache;
	}

	/**
	 * Content-Type header中的charset，没有时返回defaultCharset
	 */
	public String parseCharset(String defaultCharset) {
		return parseCharset(headers, defaultCharset);
	}

	public static String parseCharset(Map<String, String> headers, String defaultCharset) {
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				// The first Content-Type key found decides: if its value has no charset, the
				// default is returned without looking at other keys.
				if (Body.Content_Type.equalsIgnoreCase(e.getKey()))
					return parseCharset(e.getValue(), defaultCharset);
			}
		}
		return defaultCharset;
	}

	/**
	 * 如 "application/json; charset=GBK" 得到 "GBK"
	 */
	public static String parseCharset(String mimeType, String defaultCharset) {
		if (mimeType != null) {
			for (String part : mimeType.split(";")) {
				// The limit of 2 keeps any further '=' in the value; for "charset=\"GBK\"" kv is
				// ["charset", "\"GBK\""], and the quotes are then stripped to give GBK.
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].trim().equalsIgnoreCase("charset"))
					return kv[1].trim().replace("\"", "");
			}
		}
		return defaultCharset;
	}

	public static byte[] streamToBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;)
				out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			// The stream is closed even when a read fails, so the caller's stream is used up and
			// closed either way.
			in.close();
		}
	}
}
