package com.solnorel.legolas.mime;

public interface Body {

	 /**
	  * Header names that pair with the values from mimeType() and length().
	  */
	 String Content_Type = "Content-Type";

	 String Content_Length = "Content-Length";

	/**
	 * body长度
	 * 
	 * @return body长度
	 */
	 long length();

	/**
	 * body内容的mime-type
	 * 
	 * @return header |Content-Type| value.
	 */
	 String mimeType();

}
