/*
 * A body that writes itself to an output stream, with a nested listener for write progress and
 * completion.
 */
package com.solnorel.legolas.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody  extends Body {

	public static interface OnWriteListener {
		void onWriteProgress(RequestBody body, long progress);

		void onWriteFinish(RequestBody body);
	}

	 void writeTo(final OutputStream stream) throws IOException;

}
