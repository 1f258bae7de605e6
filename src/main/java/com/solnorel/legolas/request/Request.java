/*
 * Gathers everything for one HTTP exchange and renders it on demand: getUrl appends the encoded
 * query pairs to the base url, and getBody builds the wire body from the encoding mode, field
 * params and optional body. Params are kept as ordered name/value arrays, so duplicate names and
 * insertion order survive into the url, the body and cache keys. Timing is stamped by markStart
 * and markFinish and turned into durations by getReadyTime and getSpendTime.
 */
package com.solnorel.legolas.request;

import com.solnorel.legolas.mime.RequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 一次HTTP请求：url、参数、header、请求体和各阶段时间。cancel()之后不再回调任何监听器。
 */
public class Request {
	public static final int ENCODING_NONE = 0;
	public static final int ENCODING_FORM = 1;
	public static final int ENCODING_MULTIPART = 2;

	/**
	 * Random per request; it also seeds the multipart boundary.
	 */
	private final String uuid = UUID.randomUUID().toString();
	private final String method;
	private final String baseUrl;
	private final String description;
	/**
	 * Each entry is {name, value}; order and duplicates are kept.
	 */
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> fieldParams = new ArrayList<String[]>();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final Date birthTime = new Date();
	private int encoding = ENCODING_NONE;
	private RequestBody body;
	private volatile Date requestStartTime;
	private volatile Date requestFinishTime;
	private volatile boolean cancelled;

	/**
	 * @param url 不带query的地址，query参数由addQueryParam加入
	 */
	public Request(String method, String url, String description) {
		this.method = method;
		this.baseUrl = url;
		this.description = description;
	}

	public String getUuid() {
		return uuid;
	}

	public String getMethod() {
		return method;
	}

	public String getDescription() {
		return description;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * 完整地址，带上所有query参数
	 */
	public String getUrl() {
		if (queryParams.isEmpty())
			return baseUrl;
		// e.g. pairs (q, 'a b') and (n, '1') give baseUrl + '?q=a%20b&n=1'.
		return baseUrl + "?" + join(queryParams);
	}

	/**
	 * The live list itself; changes made through it show in getUrl, getBody and cache keys.
	 */
	public List<String[]> getQueryParams() {
		return queryParams;
	}

	public List<String[]> getFieldParams() {
		return fieldParams;
	}

	public void addQueryParam(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public void addFieldParam(String name, String value) {
		fieldParams.add(new String[] { name, value });
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public int getEncoding() {
		return encoding;
	}

	public void setEncoding(int encoding) {
		this.encoding = encoding;
	}

	public void setBody(RequestBody body) {
		this.body = body;
	}

	/**
	 * 要发送的请求体：multipart时由表单参数和@Body(名为"body"的part)组成，form时为编码后的表单参数，否则为@Body
	 */
	public RequestBody getBody() throws IOException {
		if (encoding == ENCODING_MULTIPART) {
			// Derived from the uuid with dashes removed, so repeated calls on one request give the
			// same boundary.
			String boundary = "legolas" + uuid.replace("-", "");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each field becomes its own text/plain part with the value written as UTF-8.
			for (String[] p : fieldParams)
				part(out, boundary, p[0], "text/plain; charset=UTF-8").write(p[1].getBytes("UTF-8"));
			// The body is appended last as a part named 'body' carrying its own mime type.
			if (body != null)
				body.writeTo(part(out, boundary, "body", body.mimeType()));
			// Closing delimiter; every part begins with CRLF, so the CRLF before the first
			// boundary falls in the empty preamble.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			// Rebuilt on each call, so it reflects the params as they are at that moment.
			return new BytesBody(out.toByteArray(), "multipart/form-data; boundary=" + boundary);
		}
		// Form encoding is used only without an explicit body; when a body is set it is returned
		// and the fields are not sent.
		if (encoding == ENCODING_FORM && body == null)
			return new BytesBody(join(fieldParams).getBytes("UTF-8"),
					"application/x-www-form-urlencoded; charset=UTF-8");
		// With ENCODING_NONE this is the body as set, possibly null, in which case no body is
		// written.
		return body;
	}

	private static OutputStream part(ByteArrayOutputStream out, String boundary, String name, String type)
			throws IOException {
		// Part header: boundary line, Content-Disposition with the name, Content-Type, then a
		// blank line before the data.
		out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name
				+ "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
		return out;
	}

	public Date getBirthTime() {
		return birthTime;
	}

	public Date getRequestStartTime() {
		return requestStartTime;
	}

	public Date getRequestFinishTime() {
		return requestFinishTime;
	}

	public void markStart() {
		requestStartTime = new Date();
	}

	public void markFinish() {
		requestFinishTime = new Date();
	}

	/**
	 * 从创建到开始发送的毫秒数
	 */
	public long getReadyTime() {
		Date start = requestStartTime;
		// 0 until markStart; e.g. created at t and started at t+120 ms gives 120.
		return start == null ? 0 : start.getTime() - birthTime.getTime();
	}

	/**
	 * 发送到收完响应的毫秒数
	 */
	public long getSpendTime() {
		Date start = requestStartTime, finish = requestFinishTime;
		// 0 until both marks exist; e.g. started at 1000 ms and finished at 1350 ms gives 350.
		return start == null || finish == null ? 0 : finish.getTime() - start.getTime();
	}

	public boolean isRequestFinished() {
		return requestFinishTime != null;
	}

	public void cancel() {
		// Only sets the flag; nothing is interrupted here.
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public String toString() {
		// Uses the full url with query, so logs show every query param.
		return method + " " + getUrl();
	}

	/**
	 * RFC 3986 百分号编码（UTF-8），也用于OAuth签名
	 */
	public static String encode(String s) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : s.getBytes("UTF-8")) {
				// Works on UTF-8 bytes, so 'é' becomes '%C3%A9' and a space '%20', never '+'.
				char c = (char) (b & 0xff);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-'
						|| c == '.' || c == '_' || c == '~')
					sb.append(c);
				else
					sb.append(String.format("%%%02X", (int) c));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return sb.toString();
	}

	public static String decode(String s) {
		try {
			// URLDecoder turns '+' into a space, which matters for fixed query text copied from
			// @GET or @POST values.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	private static String join(List<String[]> params) {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0)
				sb.append('&');
			// Both name and value are encoded, so '&' or '=' inside a value cannot split a pair.
			sb.append(encode(p[0])).append('=').append(encode(p[1]));
		}
		return sb.toString();
	}

	/**
	 * Fixed in-memory body for the generated form and multipart encodings; its length always
	 * matches what writeTo writes.
	 */
	private static class BytesBody implements RequestBody {
		private final byte[] bytes;
		private final String mimeType;

		BytesBody(byte[] bytes, String mimeType) {
			this.bytes = bytes;
			this.mimeType = mimeType;
		}

		@Override
		public long length() {
			return bytes.length;
		}

		@Override
		public String mimeType() {
			return mimeType;
		}

		@Override
		public void writeTo(OutputStream stream) throws IOException {
			stream.write(bytes);
		}
	}
}
