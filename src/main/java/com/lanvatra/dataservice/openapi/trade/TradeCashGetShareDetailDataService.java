/*
 * Describes the trade_cash getsharedetail request, which takes no Param and reads its reply into
 * TradeCashShareDetailBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashShareDetailBean;

public class TradeCashGetShareDetailDataService extends OpenApiDataServiceBase {

	protected TradeCashGetShareDetailDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashGetShareDetailDataService create(Context context){
		return new TradeCashGetShareDetailDataService(context);
	}

	@Override
	protected String getResouceURI() {
		// The v3 detail path belongs to a separate service class with its own bean, so this path
		// stays paired with TradeCashShareDetailBean.
		return "/trade_cash.getsharedetail";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashShareDetailBean.class;
	}
}
