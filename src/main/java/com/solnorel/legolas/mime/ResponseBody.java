/*
 * A body read back as an input stream, with a nested listener for read progress and completion.
 */
package com.solnorel.legolas.mime;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody extends Body {

	public static interface OnReadListener {
		void onReadProgress(ResponseBody body, long progress);

		void onReadFinish(ResponseBody body);
	}

	 InputStream read() throws IOException;
}
