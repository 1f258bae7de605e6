/*
 * No-argument callback, fired once an asynchronous data request has completed.
 */
package com.lanvatra.sdk.common;

/**
 * 异步请求网络数据监听器
 * 
 */

public interface OnDownDatasListener {
	public void onDownData();
}
