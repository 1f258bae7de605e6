/*
 * Carries the id of the project to bid on, sent as "projectID" alongside the inherited extra map.
 */
package com.seltadex.sdk.data.param.trade.smb;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 微理财投标参数定义
 * 
 */
public class SeltadexSdkBidProjectParam extends SeltadexSdkTradeParamBase {

	@SerializedName("projectID")
	private String projectId;


	/**
	 * 设置接口参数
	 * 
	 * @param projectId
	 *            标的代码
	 */
	public void setParam(String projectId) {
		this.projectId = projectId;
	}
}
