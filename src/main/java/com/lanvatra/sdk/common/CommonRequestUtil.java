/*
 * Performs one blocking GET per call and leaves the outcome in public fields. HttpGetRequest
 * clears codeValue and message, sets code, and returns the body, which read() drains as UTF-8.
 * Read the fields right after the call on the same instance, because the next call overwrites
 * them.
 */
package com.lanvatra.sdk.common;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步HTTP GET。请求后 code 为HTTP状态码（网络错误时为 -1）；非200时 codeValue、message
 * 取自应答中的 {"Code":..,"Message":..}
 */
public class CommonRequestUtil {

	public int code;

	public String codeValue = "";

	public String message = "";

	/**
	 * @return 应答内容；网络错误时为空串
	 */
	public String HttpGetRequest(String url) {
		HttpURLConnection con = null;
		codeValue = "";
		message = "";
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(60 * 1000);
			code = con.getResponseCode();
			// For status 400 and above the body comes from the error stream, which may be null; in
			// that case the body is empty.
			InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			String body = in == null ? "" : read(in);
			if (code != 200) {
				try {
					JSONObject json = new JSONObject(body);
					codeValue = json.optString("Code", "");
					message = json.optString("Message", "");
				} catch (Exception e) {
					// An error body that is not JSON falls back to the HTTP reason phrase.
					message = con.getResponseMessage();
				}
			}
			return body;
		} catch (Exception e) {
			code = -1;
			message = e.toString();
			return "";
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws java.io.IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
