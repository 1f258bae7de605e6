/*
 * Returns canned responses from a concurrent map instead of using the network. mock stores and
 * send looks up under the same key, so a response must be registered before the request runs; a
 * miss throws FileNotFoundException.
 */
package com.solnorel.legolas.httpsender;

import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 不走网络，按makeKey(方法, url)返回预先放入的响应
 */
public class MockHttpSender implements HttpSender {
	private final Map<String, Response> responses = new ConcurrentHashMap<String, Response>();

	public void mock(String method, String url, Response response) {
		responses.put(makeKey(method, url), response);
	}

	protected String makeKey(String method, String url) {
		return method + "_" + url;
	}

	@Override
	public Response send(Request request) throws FileNotFoundException {
		// getUrl includes the encoded query params, so a mocked url must match their order and
		// encoding exactly.
		Response response = responses.get(makeKey(request.getMethod(), request.getUrl()));
		if (response == null)
			throw new FileNotFoundException("no mock for " + request);
		return response;
	}
}
