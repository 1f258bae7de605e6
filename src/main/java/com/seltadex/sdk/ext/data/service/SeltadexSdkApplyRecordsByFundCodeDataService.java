/*
 * Declares the per-fund apply-records query through its class annotation, which binds its own URI,
 * user-level signing and the shared apply-records bean. Its Param adds a fund code to the paging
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
 * 分页查询用户某只基金的交易申请记录
 */
@SeltadexSdkOpenApiDataRequestTag(uri = "trade_foundation.getapplyrecordsbyfundcode", userLevel = true,
		bean = SeltadexSdkTradeApplyRecordsBean.class)
public class SeltadexSdkApplyRecordsByFundCodeDataService extends SeltadexSdkOpenApiDataService {

	public SeltadexSdkApplyRecordsByFundCodeDataService(Context context, ISeltadexSdkDataBridge bridge) {
		super(context, bridge);
	}

	/**
	 * Class.getFields includes inherited public fields, so toMap yields pageIndex, pageSize and
	 * fundcode together. fundcode is left out while it is null.
	 */
	public static class Param extends SeltadexSdkApplyRecordsDataService.Param {
		@SeltadexSdkDataContentTag("fundcode")
		public String FundCode;
	}
}
