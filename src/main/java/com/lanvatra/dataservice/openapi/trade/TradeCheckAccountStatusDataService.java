/*
 * Describes the checkaccountstatus request under the trade_account path. It takes no Param and
 * reads its reply into TradeAccountStatusBean at the user API level.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountStatusBean;

public class TradeCheckAccountStatusDataService extends OpenApiDataServiceBase {

	protected TradeCheckAccountStatusDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCheckAccountStatusDataService create(Context context){
		return new TradeCheckAccountStatusDataService(context);
	}

	@Override
	protected String getResouceURI() {
		// The trade_account prefix differs from the trade_cash paths, although the service tag is
		// still OpenApi_Trade.
		return "/trade_account.checkaccountstatus";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeAccountStatusBean.class;
	}
}
