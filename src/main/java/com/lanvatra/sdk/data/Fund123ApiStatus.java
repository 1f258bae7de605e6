package com.lanvatra.sdk.data;

/**
 * 请求接口状态
 * 
 */

public enum Fund123ApiStatus {
	/**
	 * Chosen by CommonFund123Data.getApiStatus from the HTTP and business codes.
	 */
	STATUS_OK, // 没有问题 正常状态
	STATUS_IN_MAINTENACE, // 维护中
	STATUS_TRADE_SYSTEM_ERROR, // 交易系统返回错误信息
	STATUS_RUNTIME_ERROR
	// 运行时错误
}
