/*
 * Callback that edits a Request in place before it is sent.
 */
package com.solnorel.legolas;

import com.solnorel.legolas.request.Request;

/**
 * 在请求发送前修改它（如加上签名参数），按别名注册到LegolasConfiguration
 */
public interface RequestInterceptor {
	void intercept(Request request);
}
