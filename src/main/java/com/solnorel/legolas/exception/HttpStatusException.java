/*
 * Carries the complete Response of a status treated as an error, with the message 'HTTP status
 * <code>'.
 */
package com.solnorel.legolas.exception;

import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.Response;

/**
 * 服务器返回了非2xx的状态码，响应（含body）可由getResponse()读取
 */
public class HttpStatusException extends LegolasException {
	private static final long serialVersionUID = 1L;
	/**
	 * Transient, so a deserialized copy of the exception holds a null response.
	 */
	private final transient Response response;

	public HttpStatusException(Response response) {
		super("HTTP status " + response.getStatus());
		this.response = response;
	}

	public Response getResponse() {
		return response;
	}

	public int getStatus() {
		return response.getStatus();
	}
}
