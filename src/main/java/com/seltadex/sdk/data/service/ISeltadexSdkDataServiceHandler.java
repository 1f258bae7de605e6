package com.seltadex.sdk.data.service;

/**
 * 数据服务的结果回调；sender 为发出请求的数据服务
 */
public interface ISeltadexSdkDataServiceHandler {

	void onGetData(Object dataObject, Object sender);

	/**
	 * @param code
	 *            HTTP状态码，或负数：-96 连接超时，-97 读取超时，-98 其他网络错误，-100 解析或回调出错
	 * @param message
	 *            应答内容（出错说明）
	 */
	void onGetError(int code, String message, Throwable err, Object sender);
}
