/*
 * Response body backed by a file: length and contents are read from the file when asked, and each
 * read opens a new FileInputStream that the caller must close.
 */
package com.solnorel.legolas.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 保存在文件中的响应体
 */
public class FileResponseBody implements ResponseBody {
	private final File file;
	private final String mimeType;

	public FileResponseBody(File file, String mimeType) {
		this.file = file;
		this.mimeType = mimeType;
	}

	@Override
	public long length() {
		return file.length();
	}

	@Override
	public String mimeType() {
		return mimeType;
	}

	@Override
	public InputStream read() throws IOException {
		return new FileInputStream(file);
	}

	@Override
	public String toString() {
		// Gives the absolute path, not the contents, for logs.
		return file.getAbsolutePath();
	}
}
