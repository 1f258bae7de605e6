package com.solnorel.android.library.autoupdate;

import java.io.IOException;

/**
 * 请求提交与解析类。
 */
public interface ResponseDelivery<T> {

    /**
     * 提交请求
     * 
     * @param request
     *            请求信息
     * @return 请求结果
     * @throws IOException
     */
    T submitRequest(RequestInfo request) throws IOException;

    /**
     * 解析请求
     * 
     * @param response
     *            返回T
     * @return 解析出的版本信息
     * @throws Exception
     */
    Version parserResponse(T response) throws Exception;
}
