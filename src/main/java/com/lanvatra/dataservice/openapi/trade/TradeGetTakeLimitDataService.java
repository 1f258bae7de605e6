/*
 * Describes the gettakelimit request, which takes no Param and reads its reply into
 * TradeTakeLimitBean at the user API level.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeTakeLimitBean;

public class TradeGetTakeLimitDataService extends OpenApiDataServiceBase {

	protected TradeGetTakeLimitDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}

	public static TradeGetTakeLimitDataService create(Context context){
		return new TradeGetTakeLimitDataService(context);
	}
	
	@Override
	protected String getResouceURI() {
		// Shares the trade_foundation prefix with getfundsharesbycode rather than the trade_cash
		// prefix.
		return "/trade_foundation.gettakelimit";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeTakeLimitBean.class;
	}

}
