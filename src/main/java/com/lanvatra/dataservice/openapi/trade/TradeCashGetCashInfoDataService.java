/*
 * Describes the trade_cash getcashinfo request, which takes no Param and reads its reply into
 * TradeCashGetCashInfoBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashGetCashInfoBean;

public class TradeCashGetCashInfoDataService extends OpenApiDataServiceBase {

	protected TradeCashGetCashInfoDataService(Context context) {
		// Unlike the other trade requests in these files, this one passes the system API level
		// instead of the user level.
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_System, context);
	}
	
	public static TradeCashGetCashInfoDataService create(Context context){
		return new TradeCashGetCashInfoDataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.getcashinfo";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashGetCashInfoBean.class;
	}
}
