/*
 * Declares the paged apply-records query through its class annotation, which ties the URI,
 * user-level signing and result bean to the base open API service. Param carries the paging
 * fields.
 */
package com.seltadex.sdk.ext.data.service;

import android.content.Context;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.annotation.SeltadexSdkDataContentTag;
import com.seltadex.sdk.annotation.SeltadexSdkOpenApiDataRequestTag;
import com.seltadex.sdk.data.service.openapi.SeltadexSdkOpenApiDataService;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeApplyRecordsBean;

/**
 * 分页查询用户的交易申请记录
 */
@SeltadexSdkOpenApiDataRequestTag(uri = "trade_foundation.getapplyrecords", userLevel = true,
		bean = SeltadexSdkTradeApplyRecordsBean.class)
public class SeltadexSdkApplyRecordsDataService extends SeltadexSdkOpenApiDataService {

	public SeltadexSdkApplyRecordsDataService(Context context, ISeltadexSdkDataBridge bridge) {
		super(context, bridge);
	}

	/**
	 * Fields are boxed Integers, so setting one to null makes SeltadexSdkObjectParamUtil.toMap
	 * leave that parameter out. By default page 1 with 10 records is requested.
	 */
	public static class Param {
		/** 页码，从1开始 */
		@SeltadexSdkDataContentTag("pageIndex")
		public Integer PageIndex = 1;
		@SeltadexSdkDataContentTag("pageSize")
		public Integer PageSize = 10;
	}
}
