/*
 * Adds three success callbacks to the base bridge, each taking the generic event-argument type
 * rather than a dedicated one.
 */
package com.seltadex.sdk;

import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;

/**
 * 扩展数据桥：另外接收定投、修改定投和基金转换的成功事件
 */
public interface ISeltadexSdkDataBridgeEx extends ISeltadexSdkDataBridge {

	void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs);

	void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs);

	void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs eventArgs);
}
