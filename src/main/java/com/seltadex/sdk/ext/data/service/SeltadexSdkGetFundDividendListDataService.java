/*
 * Declares the parameterless fund-share query. isArrayBean is set to match the bean, whose reply
 * array is read through its "datatable" list.
 */
package com.seltadex.sdk.ext.data.service;

import android.content.Context;

import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.annotation.SeltadexSdkOpenApiDataRequestTag;
import com.seltadex.sdk.data.service.openapi.SeltadexSdkOpenApiDataService;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeFundSharesBean;

/**
 * 查询用户持有的基金份额及其分红方式（无参数）
 */
@SeltadexSdkOpenApiDataRequestTag(uri = "trade_foundation.getfundshares", userLevel = true,
		bean = SeltadexSdkTradeFundSharesBean.class, isArrayBean = true)
public class SeltadexSdkGetFundDividendListDataService extends SeltadexSdkOpenApiDataService {

	public SeltadexSdkGetFundDividendListDataService(Context context, ISeltadexSdkDataBridge bridge) {
		super(context, bridge);
	}
}
