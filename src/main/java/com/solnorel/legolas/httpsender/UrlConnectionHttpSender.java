/*
 * Performs one blocking exchange through HttpURLConnection: timeouts, method and headers, then a
 * fixed-length request body, then the status, the first value of each response header and the
 * whole body read into a byte array. The connection is disconnected in finally on success and
 * failure alike, which is possible because the returned Response holds only bytes in memory.
 */
package com.solnorel.legolas.httpsender;

import com.solnorel.legolas.mime.Body;
import com.solnorel.legolas.mime.ByteArrayResponseBody;
import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用HttpURLConnection发送，非2xx时读取错误流作为响应体
 */
public class UrlConnectionHttpSender implements HttpSender {
	/**
	 * Milliseconds: 15 s to connect and 30 s for each read.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	@Override
	public Response send(Request request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(request.getMethod());
			// Headers go first, so a Content-Type in the request's map is replaced by the body's
			// mime type below.
			for (Map.Entry<String, String> h : request.getHeaders().entrySet())
				conn.setRequestProperty(h.getKey(), h.getValue());
			RequestBody body = request.getBody();
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty(Body.Content_Type, body.mimeType());
				// Fixed-length mode sends Content-Length and streams without buffering, so writeTo
				// must write exactly length() bytes.
				conn.setFixedLengthStreamingMode(body.length());
				OutputStream out = conn.getOutputStream();
				try {
					body.writeTo(out);
				} finally {
					out.close();
				}
			}
			// Blocks until the status line arrives; this also completes the request.
			int status = conn.getResponseCode();
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				// The status line is listed under a null key and is skipped; a header with several
				// values keeps only its first.
				if (h.getKey() != null && !h.getValue().isEmpty())
					headers.put(h.getKey(), h.getValue().get(0));
			}
			// For 4xx and 5xx the body is only available from getErrorStream, which can be null
			// when there is none; that case becomes an empty body.
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] bytes = in == null ? new byte[0] : Response.streamToBytes(in);
			return new Response(status, headers, new ByteArrayResponseBody(bytes, conn.getContentType()), false);
		} finally {
			conn.disconnect();
		}
	}
}
