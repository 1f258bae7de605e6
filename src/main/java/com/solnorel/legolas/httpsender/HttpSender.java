/*
 * One blocking call that turns a Request into a fully read Response or throws IOException.
 */
package com.solnorel.legolas.httpsender;

import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.Response;

import java.io.IOException;

/**
 * 发送请求并读完响应（在后台线程调用）
 */
public interface HttpSender {
	Response send(Request request) throws IOException;
}
