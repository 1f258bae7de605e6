/*
 * Response body held in a byte array; each read returns a new stream at offset 0, so converters
 * can read it more than once.
 */
package com.solnorel.legolas.mime;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 内存中的响应体，可重复读取
 */
public class ByteArrayResponseBody implements ResponseBody {
	private final byte[] bytes;
	private final String mimeType;

	public ByteArrayResponseBody(byte[] bytes, String mimeType) {
		this.bytes = bytes;
		this.mimeType = mimeType;
	}

	/**
	 * Returns the array itself; writes to it change what later reads return.
	 */
	public byte[] getBytes() {
		return bytes;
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
	public InputStream read() {
		return new ByteArrayInputStream(bytes);
	}
}
