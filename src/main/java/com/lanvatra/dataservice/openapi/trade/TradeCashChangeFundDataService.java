/*
 * Describes the trade_cash changefund request, which carries one fund code in Param and is
 * answered with a TradeCashChangeFundBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashChangeFundBean;

public class TradeCashChangeFundDataService extends OpenApiDataServiceBase {

	/**
	 * Uses the trade service tag with the user API level.
	 */
	protected TradeCashChangeFundDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashChangeFundDataService create(Context context){
		return new TradeCashChangeFundDataService(context);
	}
	/**
	 * A caller builds Param with the no-argument constructor and then sets FundCode, whose tag
	 * text is fundCode.
	 */
	public static class Param{
		@DataContentTag("fundCode")
		public String FundCode;
		
		public Param(){}	
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.changefund";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashChangeFundBean.class;
	}
}
