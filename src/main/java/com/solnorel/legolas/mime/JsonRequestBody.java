/*
 * Holds fixed UTF-8 JSON bytes, so length always equals what writeTo writes, as fixed-length
 * streaming needs; the mime type always declares UTF-8.
 */
package com.solnorel.legolas.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * UTF-8编码的JSON请求体
 */
public class JsonRequestBody implements RequestBody {
	private final byte[] bytes;

	public JsonRequestBody(String json) throws UnsupportedEncodingException {
		this(json.getBytes("UTF-8"));
	}

	/**
	 * Protected for subclasses that have already encoded their bytes, such as GsonRequestBody.
	 */
	protected JsonRequestBody(byte[] bytes) {
		this.bytes = bytes;
	}

	@Override
	public long length() {
		return bytes.length;
	}

	@Override
	public String mimeType() {
		return "application/json; charset=UTF-8";
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException {
		stream.write(bytes);
	}
}
