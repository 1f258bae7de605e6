/*
 * Host hook whose single method receives the UnionPay parameters to launch with.
 */
package com.seltadex.sdk.delegate.chinapay;

import com.seltadex.sdk.data.param.SeltadexSdkChinaPayParam;

/**
 * 交易页面要求银联支付时，由宿主调起银联支付插件
 */
public interface IChinaPaySdkDelegate {
	void callChinaPayPlugin(SeltadexSdkChinaPayParam param);
}
